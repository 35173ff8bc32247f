/*
 * Handles martshow_period ads by launching MartshowActivity, mapping the ad's data to the cat
 * extra and its desc to navTitle, and starting it with BrandNavigator's from-left animation.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.MartshowActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MartshowPeriodAdsHandler extends AdHandler {

    public static String adType = "martshow_period";

    public MartshowPeriodAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {

        Intent intent = new Intent(context, MartshowActivity.class);
        intent.putExtra("cat", ad.data);
        intent.putExtra("navTitle", ad.desc);
        // The cast requires context to be an Activity; any other Context type throws
        // ClassCastException here.
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }
}
