/*
 * Gson model for a favorite shop's product list: a count and the list of CollectFavorShopItem
 * entries.
 */
package com.valsaro.minebex.martshow.collectex.store.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CollectFavorShopItemList extends MineBexBaseModel {
    @SerializedName("count")
    public int mCount;
    @SerializedName("items")
    public List<CollectFavorShopItem> mItems;
}
