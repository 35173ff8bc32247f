/*
 * Opens C2CAuthSuperiorActivity, sliding in from the left, for ads of type c2c_daren_superior. The
 * ad's fields are not read, and the context must be an Activity for the cast.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CAuthSuperiorActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * C2C达人认证
 */
public class SuperiorAdHandler extends AdHandler {

    public static String type = "c2c_daren_superior";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CAuthSuperiorActivity.class);
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
