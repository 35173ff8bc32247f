/*
 * Holds one page of brands from the brand request; mPage and mHasMore tell the caller whether
 * another loadBrands call is worthwhile.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 更多品牌Model
 */

public class MilkDiaperBrandModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("all_brands")
    public List<MilkDiaperBrandItem> mBrandItems;
    @SerializedName("page")
    public int mPage;
    @SerializedName("has_more")
    public boolean mHasMore;
}
