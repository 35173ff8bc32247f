/*
 * Gson-mapped brand block with a "main_img" picture and a promotion description; unlike
 * GroupBrand, it parses its items as MartProduct entries.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand_logo")
    public String mLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("brand_promotion_desc")
    public String mBrandPromtion;

    @Expose
    @SerializedName("main_img")
    public String mImg;

    /**
     * Uses the same JSON key as GroupBrand.mItems but parses into MartProduct, so the two lists
     * cannot be swapped.
     */
    @Expose
    @SerializedName("tuan_items")
    public List<MartProduct> mItems;
}
