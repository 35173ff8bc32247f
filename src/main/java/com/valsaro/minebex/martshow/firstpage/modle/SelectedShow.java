/*
 * Gson model for a selected-show section: a title, a display_num value kept as a String in
 * mDispalyNum, and a list of OverseaMartShow entries.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SelectedShow extends MineBexBaseModel {

    @Expose
    @SerializedName("display_num")
    public String mDispalyNum;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("selected_show_items")
    public List<OverseaMartShow> mSelectedShowItems;

}
