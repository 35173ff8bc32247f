/*
 * Coupon claim reply built on CommonData, adding three int fields for limit reached, favorite and
 * already received.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandCouponGetModel extends CommonData {
	@Expose
	@SerializedName("out_of_limit")
	public int mOutOfLimit;
	@Expose
	@SerializedName("is_fav")
	public int mIsFav;
	@Expose
	@SerializedName("already_receive")
	public int mAlreadyReceive;
}
