/*
 * Response body of GetMixGoodsRequest: one page of goods plus the tab list, title and total count.
 * The fragment reads mCount as the total to decide whether more pages remain, and a refresh with
 * empty mTabs is treated as a failure.
 */
package com.valsaro.minebex.martshow.goodsmix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 商品打包列表对象
 */
public class GoodsMixList extends MineBexBaseModel {

    @Expose
    @SerializedName("tab_id")
    public int mTabId;

    @Expose
    @SerializedName("tab_infoes")
    public List<Tab> mTabs;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * A null list is treated as a failed response by both fragment listeners.
     */
    @Expose
    @SerializedName("nynj_items")
    public List<GoodsMix> mGoodsMixList;
}
