/*
 * Opens the page reached through openWego; context must be an Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TuanHandler extends AdHandler{
    public static String jumpType = "tuan";

    @Override
    public final void handle(final Ads ad, Context context) {
        UserNavigator.openWego((Activity) context);
    }
}
