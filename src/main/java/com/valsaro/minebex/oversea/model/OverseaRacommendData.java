/*
 * Recommendation block with a title, cid and jump target, country and brand display fields, stock
 * and event id, and a nested list of OverseaRecomItem products.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaRacommendData extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("cid")
    public int mCid;

    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("country_icon")
    public String mCountryIcon;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @SerializedName("country_name")
    public String mCountryName;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("event_id")
    public int mEventId;

    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("brand_name")
    public String mBrandName;

    /**
     * Filled from oversea_items; it stays null when that key is absent from the JSON.
     */
    @SerializedName("oversea_items")
    public List<OverseaRecomItem> mOverseaRecomItems;
}
