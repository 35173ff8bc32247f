/*
 * Handles an ad by having UserNavigator open tab three of the activity passed as context; the Ads
 * argument is ignored and no login check is made.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MineJump extends AdHandler {
    public static String TYPE = "mine";

    @Override
    public final void handle(Ads ads, Context context) {
        UserNavigator.openTabThree((Activity) context);
    }
}
