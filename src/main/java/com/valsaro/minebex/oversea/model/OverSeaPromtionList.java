/*
 * Holds one page of promotion items parsed from JSON, with the count, page and page size, the sort
 * key used, and whether sold-out items were filtered out.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverSeaPromtionList extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @Expose
    @SerializedName("oversea_items")
    public List<OverSeaPromItem> mOverseaPromList;

}
