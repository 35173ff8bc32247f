/*
 * Holds the hot section of a list page: a title icon, a title and a list of hot items parsed from
 * "hot_items", which is null when that key is missing.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightTabHotData extends MineBexBaseModel {
    @Expose
    @SerializedName("hot_title_icon")
    public String mHotTitleIcon;
    @Expose
    @SerializedName("hot_title")
    public String mHotTitle;

    @Expose
    @SerializedName("hot_items")
    public List<FightTabHotItem> mHotItems;
}
