/*
 * Opens the category ad screen, passing desc as the "cat" extra and title as "title", each only
 * when it is non-empty. It then starts the screen with animation through TuanNavigator, which
 * needs context to be an Activity.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitAdsActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class LimitAdsAdHandler extends AdHandler {
    public LimitAdsAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, LimitAdsActivity.class);
        if (!TextUtils.isEmpty(ads.desc)) {
            intent.putExtra("cat", ads.desc);
        }
        if (!TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        }
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
