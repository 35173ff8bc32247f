/*
 * One page of cart contents from the server. It holds paging info, valid cart items, invalid
 * products with their count, price totals and promotion tips.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.Product;

import java.util.List;

/**
 * Cart. 购物车列表
 */
public class CartItemList extends MineBexBaseModel {

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("cart_items")
    public List<CartItem> mCartItems;

    @Expose
    @SerializedName("cart_invalid_items")
    public List<Product> mInvalidItems;

    @Expose
    @SerializedName("invalid_count")
    public int mInvalidCount;

    @Expose
    public int total_discount_fee;
    @Expose
    public int total_price;
    @Expose
    public int total_price_off;
    public int total_taxes_price;
    @SerializedName("tips")
    @Expose
    public List<CardTip> mTips;


}
