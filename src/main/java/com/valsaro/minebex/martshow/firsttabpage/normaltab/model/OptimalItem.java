/*
 * Gson model of a goods module: a title, an int style_type, and three lists read from "tabs",
 * "sort_objs" and "tabs_sort_objs", holding Tab, SortObject and TabsSortObject entries; it is
 * nested in SubPageResult under "optimal_item".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 精选好货模块
 */
public class OptimalItem extends MineBexBaseModel{

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("style_type")
    public int mStyleType;

    @Expose
    @SerializedName("tabs")
    public List<Tab> mTabs;

    @Expose
    @SerializedName("sort_objs")
    public List<SortObject> mSortObjs;

    @Expose
    @SerializedName("tabs_sort_objs")
    public List<TabsSortObject> mTabsSortObjs;
}
