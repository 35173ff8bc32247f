/*
 * Jump handler that ignores every field of the ad and opens the superior authentication screen
 * through RouteNavigator.startActivityPushLeft.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CAuthSuperiorActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class DarenSuperiorAdsHandler extends JumpHandler {
    public static String adKey = "c2c_daren_superior";

    public DarenSuperiorAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CAuthSuperiorActivity.class);
        // The cast requires an Activity context; any other Context throws ClassCastException here
        // before navigation starts.
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
