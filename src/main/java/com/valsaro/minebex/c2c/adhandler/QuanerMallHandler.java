/*
 * Forwards a quaner_mall ad to UserNavigator.openTuanProductById with the ad's iid; the context
 * must be an Activity because it is cast.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class QuanerMallHandler extends AdHandler {

    public static String quanerMallType = "quaner_mall";

    @Override
    public final void handle(Ads ads, Context context) {
        UserNavigator.openTuanProductById((Activity)context, ads.iid);
    }
}
