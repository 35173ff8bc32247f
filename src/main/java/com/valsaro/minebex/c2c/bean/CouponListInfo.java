/*
 * Gson fills couponActivities from the JSON array under the key ctc_coupon_activitys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponListInfo {

	@Expose
	@SerializedName("ctc_coupon_activitys")
	public List<TalentCoupon> couponActivities;
	
}
