/*
 * Handles top_brand ads by opening BigBrandActivity with a from-left animation, passing the ad's
 * title only when it is non-empty.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.BigBrandActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TopBrandAdsHandler extends AdHandler {

    public static String adType = "top_brand";

    public TopBrandAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, BigBrandActivity.class);
        // TextUtils.isEmpty is true for both null and an empty string, so either case leaves the
        // intent without a title extra.
        if (!TextUtils.isEmpty(ad.title))
            intent.putExtra("title", ad.title);
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }
}
