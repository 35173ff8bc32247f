/*
 * Gson model for a titled item section carrying a style_type number and three lists: Tab entries,
 * TabsSortObject sort choices and SortObject entries.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OptimalItem extends MineBexBaseModel {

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
    @SerializedName("tabs_sort_objs")
    public List<TabsSortObject> mTabsSortObjs;

    @Expose
    @SerializedName("sort_objs")
    public List<SortObject> mSortObjs;
}
