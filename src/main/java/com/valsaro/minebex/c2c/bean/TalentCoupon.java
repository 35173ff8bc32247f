/*
 * Extends Coupon with one Gson-mapped string field, read from the key activity_id.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Coupon;

/**
 * 达人专页需要的额外字段
 */
public class TalentCoupon extends Coupon {

    /**
     * Declared as a String, so Gson also accepts a numeric JSON value and stores its text. The
     * field stays null when the key is absent.
     */
    @SerializedName("activity_id")
    @Expose
    public String activityId;

    public TalentCoupon() {
        // never true; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
