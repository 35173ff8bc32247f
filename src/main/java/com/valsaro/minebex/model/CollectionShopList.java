package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Not a MineBexBaseModel, unlike the product list, so no down_level or nezha.
 */
public class CollectionShopList {
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("count")
    public int count;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("favor_shops")
    public List<FavorShopItem> mFavorItems;
}
