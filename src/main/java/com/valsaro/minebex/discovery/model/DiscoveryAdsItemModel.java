/*
 * Discovery ad slot as a BizModel that carries the ads list from "type_activities_ad". Its analyse
 * overrides return fixed values instead of anything read from the ads.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.List;

public class DiscoveryAdsItemModel extends BizModel {
    @SerializedName("type_activities_ad")
    public List<Ads> activitiesAds;

    /**
     * Returns the empty string for every instance, so all ad slots report the same id, and
     * tracking data is always "default".
     */
    @Override
    public String analyseId() {
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return "default";
    }


}
