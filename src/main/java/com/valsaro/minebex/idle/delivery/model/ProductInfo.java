/*
 * Product shown with the order; price, shipping_fee and total_fee are ints parsed by Gson, 0 when
 * absent.
 */
package com.valsaro.minebex.idle.delivery.model;

import com.google.gson.annotations.SerializedName;

/**
 * 商品相关信息
 */
public final class ProductInfo {
    @SerializedName("img")
    public String img;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public int price;
    @SerializedName("shipping_fee")
    public int shippingFee;
    @SerializedName("total_fee")
    public int totalFee;
}
