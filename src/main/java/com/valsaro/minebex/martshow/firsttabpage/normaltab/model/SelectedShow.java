/*
 * Gson model of a show module: a title, OverseaMartShow entries under "selected_show_items", and
 * display_num, which is kept as a String, so callers comparing it to 1 or 2 must compare text.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 精选秀场模块
 */
public class SelectedShow extends MineBexBaseModel{

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("display_num")
    public String mDispalyNum;//1横排，2竖排

    @Expose
    @SerializedName("selected_show_items")
    public List<OverseaMartShow> mSelectedShowItems;

}
