/*
 * Holds one title string read from the JSON key title, on top of the common base model.
 */
package com.valsaro.minebex.martshow.coupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 优惠列表Title
 */


public class CouponTitleModel extends MineBexBaseModel{
    @SerializedName("title")
    public String mTitle;
}
