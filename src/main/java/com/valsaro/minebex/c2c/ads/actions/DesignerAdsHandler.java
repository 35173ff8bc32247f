/*
 * Jump handler that opens the designer screen and copies the ad's data, position and title into
 * intent extras.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CDesignerActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class DesignerAdsHandler extends JumpHandler {
    public static String adKey = "c2c_designer";

    public DesignerAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CDesignerActivity.class);
        // module is added only when data is non-empty, so the screen sees the extra as missing
        // rather than as an empty string.
        if (!TextUtils.isEmpty(ads.data)) {
            intent.putExtra("module", ads.data);
        }
        // position and title are always put, even when they are zero or null.
        intent.putExtra("tabIndex", ads.position);
        intent.putExtra("navTitle", ads.title);
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
