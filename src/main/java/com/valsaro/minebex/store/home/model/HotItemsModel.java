/*
 * Holds one page of hot-selling items read by Gson, with page and page_size, a has_more flag kept
 * as an int, a title text and page track data. Each item reuses ShopInfo.Item.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 热销商品model
 */
public class HotItemsModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("page_track_data")
    public String mPageTrackData;

    @SerializedName("has_more")
    public int hasMore;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("page")
    public int page;

    @SerializedName("title_desc")
    public String title;

    @SerializedName("hot_items")
    public List<ShopInfo.Item> hotItems;
}
