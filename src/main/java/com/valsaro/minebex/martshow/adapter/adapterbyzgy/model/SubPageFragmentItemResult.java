/*
 * Gson model for one page of sub-page search results. It holds the page number, count, has_more,
 * page_size, the applied sort and bid/cid filter strings, and the OverseaMartShow items under
 * search_items.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SubPageFragmentItemResult extends MineBexBaseModel {
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * Kept as an int, not a boolean, as read from has_more.
     */
    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("filter_bid")
    public String mFilterBid;

    @Expose
    @SerializedName("filter_cid")
    public String mFilterCid;

    @Expose
    @SerializedName("search_items")
    public List<OverseaMartShow> mSearchItems;


}
