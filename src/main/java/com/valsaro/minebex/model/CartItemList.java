/*
 * Gson model of one page of a shopping cart: valid entries as CartItem, invalid ones as Product,
 * plus paging values and whole-cart price totals.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartItemList extends MineBexBaseModel {

    /**
     * Each list has its own count field read from JSON, so mCount and mInvalidCount are not
     * computed here from the list sizes.
     */
    @Expose
    @SerializedName("cart_items")
    public List<CartItem> mCartItems;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("cart_invalid_items")
    public List<Product> mInvalidItems;

    @Expose
    @SerializedName("invalid_count")
    public int mInvalidCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    public int total_price;

    @Expose
    public int total_discount_fee;

    @Expose
    public int total_price_off;

}
