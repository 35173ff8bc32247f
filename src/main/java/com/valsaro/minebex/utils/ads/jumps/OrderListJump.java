/*
 * Handles an ad by opening an account page index chosen from the ad's target and mType, once
 * redirectIfNotLoggedIn returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class OrderListJump extends AdHandler {
    public static String TARGET = "order_list", BACK_SHELL = "back_shell";

    @Override
    public final void handle(Ads ads, Context context) {
        Activity activity = (Activity) context;
        if (!UserNavigator.redirectIfNotLoggedIn(activity)) {
            // Without target order_list, type stays 4, which opens index 3.
            int type = 4;
            if (TextUtils.equals(ads.target, TARGET)) {
                type = 5;
                // With target order_list, mType sets the type, and a null or non-numeric mType
                // keeps 5.
                try {
                    type = Integer.valueOf(ads.mType);
                } catch (NumberFormatException e) {
                }
            }

            // The mapping is 5 to index 0, 0 to 1, 1 or 2 to 2, and 4 to 3; 3, negatives and
            // values above 5 open nothing, and mType "2" opens index 2.
            if (type == 5) {
                UserNavigator.openAccountPage(activity, 0);
            } else if (type == 0) {
                UserNavigator.openAccountPage(activity, 1);
            } else if (type > 0 && type < 5) {
                if (type == 1 || type == 2) {
                    UserNavigator.openAccountPage(activity, 2);
                } else if (type == 4) {
                    UserNavigator.openAccountPage(activity, 3);
                }
            }
        }
    }
}
