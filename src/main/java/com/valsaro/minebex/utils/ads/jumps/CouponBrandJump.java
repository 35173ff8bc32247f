/*
 * Answers an ad by opening the brand coupon screen with a slide-in-from-left animation, without
 * reading anything from the ad itself.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.wallet.BrandCouponActivity;
import com.valsaro.minebex.utils.ads.AdHandler;
import com.valsaro.minebex.utils.UserIntentHelper;

/**
 * 跳品牌优惠券
 */
public class CouponBrandJump extends AdHandler{
	
	public static String couponBrandKey="coupon_brand";
	
	public CouponBrandJump() {
		super();
	}

	@Override
	public void handle(Ads ad, Context context) {
		Intent intent = new Intent(context, BrandCouponActivity.class);
		// The cast requires the caller to pass an Activity as context; any other Context throws
		// ClassCastException here.
		UserIntentHelper.startActivityAnimFromLeft((Activity)context, intent);
	}

}
