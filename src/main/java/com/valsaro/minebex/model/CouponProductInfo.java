/*
 * Gson model of the product a coupon applies to: its title and image address.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 优惠券对应的商品
 */
public class CouponProductInfo extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("img")
    public String img;

}
