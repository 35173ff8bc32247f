/*
 * Gson model of one page of a filtered, sorted listing. It holds the filter and sort strings, page
 * and page_size, the OverseaMartShow results under "search_items", and a total count. has_more is
 * an int field, so callers compare it as a number.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 列表类型的fragment的数据
 */
public class SubPageFragmentItemResult extends MineBexBaseModel {
    @Expose
    @SerializedName("filter_bid")
    public String mFilterBid;
    @Expose
    @SerializedName("filter_cid")
    public String mFilterCid;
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
    @SerializedName("has_more")
    public int mHasMore;
    @Expose
    @SerializedName("search_items")
    public List<OverseaMartShow> mSearchItems;
    @Expose
    @SerializedName("count")
    public int mCount;
}
