/*
 * Scrolling ad row from the items list; valid only when the list exists and has at least one ad.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

public class MsHomeAdsScrollModel extends BaseModel {
    @SerializedName("items")
    public List<Ads> mItems;
    @Override
    public boolean isValidity() {
        return mItems != null && mItems.size() > 0;
    }
}
