/*
 * Gson model of one page of coupon activities, read from the "ctc_coupon_activitys" key of the
 * reply.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of a talent's coupon activities.
 */
public class CouponListResult extends MineBexBaseModel {

    @Expose
    @SerializedName("ctc_coupon_activitys")
    public List<TalentCoupon> coupons;
}
