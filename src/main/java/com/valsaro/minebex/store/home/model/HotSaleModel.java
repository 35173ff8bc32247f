/*
 * Gson model of a store hot-sale section: its title, its title image, the list of HotSaleItemModel
 * products and a page-level tracking string that starts empty.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HotSaleModel extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("title_img")
    public String titleIcon;

    @SerializedName("hot_items")
    public List<HotSaleItemModel> hotItems;

    @SerializedName("page_track_data")
    public String mPageTrackData = "";
}
