/*
 * A Coupon with the id of its activity added from JSON.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Coupon;

public class TalentCoupon extends Coupon {

    @Expose
    @SerializedName("activity_id")
    public String activityId;

}
