/*
 * Handles "tuan" by calling UserIntentHelper.openWego, not the openWegoPage used by the "wego"
 * handler; the ad is ignored and no login check runs.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TuanJumpHandler extends AdHandler {
    public static String jumpType = "tuan";

    @Override
    public void handle(Ads ads, Context context) {
        UserIntentHelper.openWego((Activity) context);
    }
}
