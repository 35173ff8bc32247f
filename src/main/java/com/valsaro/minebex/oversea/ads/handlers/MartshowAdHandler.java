/*
 * Turns a brand ad into a brand-page launch from RouteNavigator and records a click event first.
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
import com.umeng.analytics.MobclickAgent;

/**
 * 品牌跳转
 */
public class MartshowAdHandler extends JumpHandler {
    // 品牌分类的name
    public static String typeName = "oversea_martshow";
    public static String routeTarget = "bb/oversea/brandshow";

    @Override
    public void open(Ads ads, Context context) {
        // Any exception, including a parse failure or a context that is not an Activity, is
        // swallowed, so the click then opens nothing.
        try {
            MobclickAgent.onEvent(context, "kOverseaMartshowClicks");
            Intent intent = RouteNavigator.getOverseaBrandIntent();
            // An all-digit desc becomes the mid extra, for example "12" becomes 12.
            if (TextUtils.isDigitsOnly(ads.desc)) {
                intent.putExtra("mid", Integer.parseInt(ads.desc));

            }
            // data is null-checked first, and only an all-digit value becomes topId.
            if (ads.data != null && TextUtils.isDigitsOnly(ads.data)) {
                intent.putExtra("topId", Integer.parseInt(ads.data));
            }
            OverseaRouter.startActivityPushLeft((Activity) context, intent);
        } catch (Exception ignored) {
        }
    }
}
