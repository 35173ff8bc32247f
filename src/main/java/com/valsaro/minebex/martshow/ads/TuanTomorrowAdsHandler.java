/*
 * Handles tuan_tomorrow ads by opening the same TomorrowActivity as the martshow_tomorrow handler,
 * with the same title rule, but also passing a tab number.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TuanTomorrowAdsHandler extends AdHandler {
    public static String adType = "tuan_tomorrow";

    public TuanTomorrowAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, TomorrowActivity.class);
        // A null or empty ad title falls back to a fixed default, so the title extra is always
        // present.
        if (ad.title == null || TextUtils.isEmpty(ad.title)) {
            intent.putExtra("title", "明日预告");
        }else {
            intent.putExtra("title", ad.title);
        }
        // The integer tab extra 2 is the only difference from the intent TomorrowAdsHandler
        // builds.
        intent.putExtra("tab",2);
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }
}
