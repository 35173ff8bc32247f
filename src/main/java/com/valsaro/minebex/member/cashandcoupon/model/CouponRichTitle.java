/*
 * One styled piece of a coupon title, pairing a run of text with the size it is drawn at.
 */
package com.valsaro.minebex.member.cashandcoupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 优惠券标题
 */
public class CouponRichTitle extends MineBexBaseModel {

    @SerializedName("text_size")
    public int mTextSize;

    @SerializedName("text")
    public String mText;

}
