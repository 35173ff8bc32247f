/*
 * Maps a paged JSON response of invalid cart items: the count, page number, page size and the
 * Product list under cart_invalid_items, each bound by Gson through its @SerializedName key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 失效商品列表
 */
public class InvalidCartItemList extends MineBexBaseModel {

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("cart_invalid_items")
    public List<Product> mProducts;
}
