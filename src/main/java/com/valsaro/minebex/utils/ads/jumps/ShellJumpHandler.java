/*
 * Handles "shell" by calling UserIntentHelper.openShell, only after needJumpToLogin returns false;
 * the ad is not read and the context must be an Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShellJumpHandler extends AdHandler {
    public static String jumpType = "shell";

    @Override
    public void handle(Ads ad, Context context) {
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            UserIntentHelper.openShell((Activity) context);
        }
    }
}
