/*
 * Gson model for a titled item section, whose numeric style_type, tab list, sort objects and tab
 * sort objects come straight from the JSON keys on each field.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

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
    @SerializedName("sort_objs")
    public List<SortObject> mSortObjs;

    @Expose
    @SerializedName("tabs_sort_objs")
    public List<TabsSortObject> mTabsSortObjs;
}
