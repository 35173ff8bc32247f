/*
 * Handles new_fashion ads by opening NewFashionHomeActivity with a from-left animation, without
 * reading any field of the ad.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.newfashion.NewFashionHomeActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class NewFashionAdsHandler extends AdHandler {

    public static String adType = "new_fashion";

    public NewFashionAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        // The intent carries no extras, so every ad of this type leads to the same screen.
        Intent intent = new Intent(context, NewFashionHomeActivity.class);

        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }
}
