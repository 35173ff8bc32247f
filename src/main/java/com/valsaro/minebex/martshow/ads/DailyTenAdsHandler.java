/*
 * Handles daily_ten ads by opening DailyTenActivity with a from-left animation, forwarding the
 * ad's title only when it has one.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.daily.DailyTenActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class DailyTenAdsHandler extends AdHandler {

	public static String adType = "daily_ten";

	public DailyTenAdsHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handle(Ads ad, Context context) {
		Intent intent = new Intent(context, DailyTenActivity.class);
		// TextUtils.isEmpty is true for null as well as an empty string, so in either case the
		// intent carries no title extra.
		if (!TextUtils.isEmpty(ad.title))
			intent.putExtra("title", ad.title);
		BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
	}
}
