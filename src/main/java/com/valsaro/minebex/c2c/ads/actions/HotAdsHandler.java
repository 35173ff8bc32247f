/*
 * Jump handler that opens the hot screen through startActivityPushLeft and reads no field of the
 * ad.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CHotActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class HotAdsHandler extends JumpHandler {
    public static String adKey = "c2c_hot";

    public HotAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent i = new Intent(context, C2CHotActivity.class);
        // The Activity cast means this handler must be given an Activity context; any other
        // Context throws ClassCastException.
        RouteNavigator.startActivityPushLeft((Activity) context, i);
    }
}
