/*
 * Handles "bind_phone" by starting BindActivity with type extra 1, whereas the bind_email handler
 * passes 4; the ad is ignored and the screen opens without any login check.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BindPhoneJumpHandler extends AdHandler {
    public static String jumpType = "bind_phone";

    @Override
    public void handle(final Ads ads, final Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("type", 1);
        UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
