/*
 * Callback that takes the tapped Coupon as its only argument.
 */
package com.valsaro.minebex.module.wallet;

import com.valsaro.minebex.model.Coupon;

/**
 * 现金券列表里可点的券被点击
 */
public interface OnCouponClickListener {

	void onClick(Coupon coupon);
}
