/*
 * Opens DevelopmentActivity from the given context, which must be an Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.about.DevelopmentActivity;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TestHandler extends AdHandler{
    public static String jumpType = "test";

    @Override
    public final void handle(final Ads ad, Context context) {
        Intent i = new Intent(context, DevelopmentActivity.class);
        UserNavigator.startActivityWithAnim2((Activity) context, i);
    }
}
