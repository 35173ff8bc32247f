/*
 * Jump handler that opens the hot-person screen and forwards the ad's data text as the isC2CHome
 * extra.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CHotPersonActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class HotPersonAdsHandler extends JumpHandler {
    public static String adKey = "c2c_hot_person";

    public HotPersonAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CHotPersonActivity.class);
        if (!TextUtils.isEmpty(ads.data)) {
            // The extra carries the text of data rather than a boolean, so the screen must read it
            // as text. When data is empty the extra is left out entirely.
            intent.putExtra("isC2CHome", ads.data);
        }
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
