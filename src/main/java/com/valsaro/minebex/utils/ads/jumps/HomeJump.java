/*
 * Handles an ad by having UserNavigator open tab zero of the activity passed as context; the Ads
 * argument is ignored and no login check is made.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class HomeJump extends AdHandler {
    public static String TYPE = "home";

    @Override
    public final void handle(Ads ads, Context context) {
        UserNavigator.openTabZero((Activity) context);
    }
}
