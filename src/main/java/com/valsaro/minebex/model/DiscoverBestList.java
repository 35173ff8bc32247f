/*
 * Holds one page of discovery results: the paging counters page, page_size and count, chosen items
 * as TuanItem entries, and collocation items with their categories. Gson leaves a list null when
 * its key is missing from the response, so readers must check for null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

import java.util.List;

/**
 * 发现最佳数据
 */
public class DiscoverBestList {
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
    @SerializedName("chosen_items")
    public List<TuanItem> mChosenItems;
    @Expose
    @SerializedName("collocation_items")
    public List<ColloctionItem> mColloctionItems;
    @Expose
    @SerializedName("collocation_cates")
    public List<CategoryModel> mColloctionCates;


}
