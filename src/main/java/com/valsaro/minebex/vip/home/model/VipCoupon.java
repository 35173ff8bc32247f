/*
 * Gson model for a VIP cash coupon: its icon, its integer face value from "coupons_money", and an
 * image URL.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipCoupon extends MineBexBaseModel{

    //现金券icon
    @SerializedName("icon")
    public String mIcon;

    //现金券面值
    @SerializedName("coupons_money")
    public int mVipCouponValue;

    //图片
    @SerializedName("img_url")
    public String mImgUrl;

}
