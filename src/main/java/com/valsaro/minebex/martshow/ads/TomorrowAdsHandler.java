/*
 * Handles martshow_tomorrow ads by opening TomorrowActivity with a title, then starting it with
 * BrandNavigator's from-left animation.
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

public class TomorrowAdsHandler extends AdHandler {
    public static String adType = "martshow_tomorrow";

    public TomorrowAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, TomorrowActivity.class);
        // A title extra is always set here: a null or empty ad title is replaced by a fixed
        // default string, unlike the daily and top-brand handlers, which then send no title at
        // all.
        if (ad.title == null || TextUtils.isEmpty(ad.title)) {
            intent.putExtra("title", "明日预告");
        }else {
            intent.putExtra("title", ad.title);
        }
        // context must be an Activity for this cast to succeed.
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }
}
