/*
 * Gson-mapped page of the milk and diaper brand list: a title, the page number, whether more pages
 * follow, and the brand items read from the all_brands array.
 */
package com.valsaro.minebex.oversea.module.selfproduct.dto;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MilkDiaperBrandModel extends MineBexBaseModel{

    @SerializedName("title")
    public String mTitle;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("page")
    public int mPage;

    @SerializedName("all_brands")
    public List<MilkDiaperBrandItem> mBrandItems;
}
