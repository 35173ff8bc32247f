/*
 * Gson model for one page of sub-page search results. The category filter, brand filter and sort
 * key come back as strings, the page number, page size and count as ints, alongside the matched
 * OverseaMartShow items.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SubPageFragmentItemResult extends MineBexBaseModel {

    @Expose
    @SerializedName("filter_cid")
    public String mFilterCid;

    @Expose
    @SerializedName("filter_bid")
    public String mFilterBid;

    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("search_items")
    public List<OverseaMartShow> mSearchItems;
}
