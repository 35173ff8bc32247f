/*
 * Routes ads of type c2c_daren_category to C2CNavigator.openCategory with the ad's data, title and
 * position; null data does nothing, and the context must be an Activity for the cast.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class DarenCategoryAdHandler extends AdHandler {

    public static String type = "c2c_daren_category";

    @Override
    public void handle(Ads ads, Context context) {
        if (ads.data != null) {
            C2CNavigator.openCategory((Activity) context, ads.data, ads.title, ads.position);
        }
    }
}
