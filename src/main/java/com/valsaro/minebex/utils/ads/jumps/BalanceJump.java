/*
 * Handles an ad by opening the user balance route through HBRouter, with the context cast to
 * Activity, and only after UserNavigator.redirectIfNotLoggedIn returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BalanceJump extends AdHandler {
    public static String TYPE = "balance";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;
        // The balance route opens only when redirectIfNotLoggedIn returns false.
        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            // String.format is given no arguments here, so it returns the route unchanged.
            HBRouter.open(activity, String.format("minebex://bb/user/balance"));
        }
    }
}
