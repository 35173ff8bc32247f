/*
 * Opens the tomorrow-preview screen from RouteNavigator, with a title extra and a fixed tab extra.
 */
package com.valsaro.minebex.oversea.ads.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 明日预告
 */
public class TomorrowAdHandler extends JumpHandler {

    public static String typeName = "oversea_tomorrow";

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = RouteNavigator.getTomorrowIntent();
        // Uses the ad's title when it is non-empty, and otherwise the fixed default title.
        if (null != ads.title && !TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        }else {
            intent.putExtra("title", "明日预告");
        }
        // Always asks for tab 1, whatever the ad holds.
        intent.putExtra("tab",1);
        OverseaRouter.startActivityPushLeft((Activity) context, intent);
    }
}
