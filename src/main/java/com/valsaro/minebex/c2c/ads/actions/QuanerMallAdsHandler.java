/*
 * Jump handler that sends the ad's iid to the product detail page through PageNavigator.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class QuanerMallAdsHandler extends JumpHandler {
    public static String adKey = "quaner_mall";

    public QuanerMallAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        // Passes iid and a fixed 0. The context must be an Activity, or the cast throws
        // ClassCastException.
        PageNavigator.openProductDetail((Activity) context, ads.iid, 0);
    }
}
