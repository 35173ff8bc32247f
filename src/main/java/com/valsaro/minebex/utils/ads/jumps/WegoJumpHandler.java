/*
 * Handles "wego" by calling UserIntentHelper.openWegoPage with the context cast to Activity; the
 * ad's fields are not read and no login check runs.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class WegoJumpHandler extends AdHandler {
    public static String jumpType = "wego";

    @Override
    public void handle(Ads ads, Context context) {
        UserIntentHelper.openWegoPage((Activity) context);
    }
}
