/*
 * Handles martshow_subpage ads by launching BrandSecondPageActivity and animating it in from the
 * left through BrandNavigator.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.subpage.BrandSecondPageActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SubpageAdsHandler extends AdHandler {

    public static String adType = "martshow_subpage";

    public SubpageAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, BrandSecondPageActivity.class);
        // The subpage id is read from the ad's desc field, not from data, so ads of this type must
        // carry the id there.
        intent.putExtra("subpageId", ad.desc);
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);
    }

}
