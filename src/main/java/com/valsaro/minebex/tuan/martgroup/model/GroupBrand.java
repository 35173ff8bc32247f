/*
 * Gson-mapped brand group holding brand identity and logo, a "tuan_items" list of
 * MartGroupItemModel cards, and promotion, subtitle and link text, all copied straight from JSON
 * with no logic.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class GroupBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("tuan_items")
    public List<MartGroupItemModel> mItems;

    /**
     * A plain int read from "location"; when the key is absent, it stays 0.
     */
    @Expose
    @SerializedName("location")
    public int mLocation;

    @Expose
    @SerializedName("mj_promotion")
    public String mMj;

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    @Expose
    @SerializedName("url")
    public String mUrl;
}
