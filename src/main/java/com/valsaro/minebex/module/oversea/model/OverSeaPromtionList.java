/*
 * Wraps one page of oversea promotion items with its paging values, sort key and sell-out filter
 * flag, as Gson reads them from JSON.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverSeaPromtionList extends MineBexBaseModel {
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * Echoes the filter_sellout flag from the response; no filtering is done here.
     */
    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @Expose
    @SerializedName("sort")
    public String mSort;

    /**
     * Items come from the oversea_items key and are left null if it is absent.
     */
    @Expose
    @SerializedName("oversea_items")
    public List<OverSeaPromItem> mOverseaPromList;

}
