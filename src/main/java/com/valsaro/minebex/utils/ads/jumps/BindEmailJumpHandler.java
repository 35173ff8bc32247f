/*
 * Handles "bind_email" by starting BindActivity with type extra 4, the same screen the bind_phone
 * handler opens with type 1; the ad itself is ignored and no login check runs first.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BindEmailJumpHandler extends AdHandler {
    public static String jumpType = "bind_email";

    @Override
    public void handle(final Ads ads, final Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("type", 4);
        UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
