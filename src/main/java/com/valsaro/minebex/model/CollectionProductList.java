/*
 * One page of favored products as FavorItem entries, with total count, page number and page size.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionProductList extends MineBexBaseModel {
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
    @SerializedName("favor_items")
    public List<FavorItem> mFavorItems;
}
