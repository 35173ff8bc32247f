/*
 * Ad jump handler that opens a topic circle for the ad's numeric data, and does nothing unless
 * data is non-null and digits only.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class WegoTopicAdAction extends JumpHandler {

    public static String actionName = "wego_topic";

    @Override
    public void open(Ads ads, Context context) {
        if(!(ads.data != null && TextUtils.isDigitsOnly(ads.data)))
            return;
        // For example, data "12" opens circle 12; the context must be an Activity.
        C2CNavigator.openTopicCircle((Activity)context,Integer.valueOf(ads.data));
    }
}
