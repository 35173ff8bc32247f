/*
 * Handles an ad by calling UserNavigator.openWithdraw on the context cast to Activity; the Ads
 * fields are not read.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class WithdrawJump extends AdHandler {
    public static String TYPE = "withdraw";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;
        // The withdraw page opens only when redirectIfNotLoggedIn returns false.
        if(!UserNavigator.redirectIfNotLoggedIn(activity)){
            UserNavigator.openWithdraw(activity);
        }
    }
}
