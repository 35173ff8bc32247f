/*
 * Handles "user_profile" by opening PerfectProfileActivity, but only when needJumpToLogin returns
 * false; the ad's fields are unused and the context is cast to Activity for both the check and the
 * start.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.activity.PerfectProfileActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class UserProfileJumpHandler extends AdHandler {
    public static String jumpType = "user_profile";

    @Override
    public void handle(Ads ad, Context context) {
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            Intent intent = new Intent(context, PerfectProfileActivity.class);
            UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
        }
    }
}
