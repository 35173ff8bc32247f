/*
 * Turns a hot-sale ad into a launch of OverseaHotActivity, copying the ad's fields into extras
 * only when they are present.
 */
package com.valsaro.minebex.oversea.ads.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.activitys.OverseaHotActivity;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class HotAdHandler extends JumpHandler {
    public static String typeName = "oversea_hot";
    public static String routeTarget = "bb/oversea/flashsale";

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, OverseaHotActivity.class);
        // desc becomes topId only when it is all digits; for example, "7" becomes the Integer 7.
        if (!TextUtils.isEmpty(ads.desc) && TextUtils.isDigitsOnly(ads.desc)) {
            intent.putExtra("topId", Integer.valueOf(ads.desc));
        }
        if (!TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        }
        if (!TextUtils.isEmpty(ads.data)) {
            // A non-empty data must be numeric here, because a non-numeric value makes parseInt
            // throw NumberFormatException.
            intent.putExtra("tabIndex", Integer.parseInt(ads.data));
        }
        OverseaRouter.startActivityPushLeft((Activity) context, intent);
    }
}
