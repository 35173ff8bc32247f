/*
 * Handles "test" by opening DevelopmentActivity with the left slide animation; no login check runs
 * and the ad's fields are not read, so any ad with this type reaches that screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.about.DevelopmentActivity;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TestJumpHandler extends AdHandler {
    public static String jumpType = "test";

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, DevelopmentActivity.class);
        UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
