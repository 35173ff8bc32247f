/*
 * Carries one recommended overseas block as Gson reads it: a title, stock and ids, country and
 * brand display fields, and a nested list of OverseaItem entries, each filled from its own JSON
 * object.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaRacommendData extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("country_icon")
    public String mCountryIcon;
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("country_name")
    public String mCountryName;
    @SerializedName("brand_name")
    public String mBrandName;
    /**
     * Stays null when the response has no oversea_items key, so callers need a null check before
     * iterating.
     */
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;
    @SerializedName("brand_id")
    public int mBrandId;
    @SerializedName("cid")
    public int mCid;

    public OverseaRacommendData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
