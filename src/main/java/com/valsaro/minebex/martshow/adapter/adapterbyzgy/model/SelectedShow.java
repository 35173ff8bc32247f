/*
 * Gson model for a titled selected-shows section, with display_num read as a string.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.subpage.model.FeaturedBrandModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SelectedShow extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("display_num")
    public String mDispalyNum;

    /**
     * Holds OverseaMartShow entries from selected_show_items.
     */
    @Deprecated
    @Expose
    @SerializedName("selected_show_items")
    public List<OverseaMartShow> mSelectedShowItems;

    @SerializedName("martshows")
    public List<FeaturedBrandModel> featuredBrandItems;

}
