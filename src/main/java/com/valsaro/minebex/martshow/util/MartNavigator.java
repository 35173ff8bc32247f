/*
 * Navigation helpers: the home screen on a chosen tab opens through an intent, while the coupon
 * page and web pages open through router URIs.
 */
package com.valsaro.minebex.martshow.util;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.IntentHelper;

import java.net.URLEncoder;

public class MartNavigator extends IntentHelper {

    public static void openHome(Activity context) {
        // Passes tab 0 as the home tab.
        openHomeTab(context, 0);
    }

    public static void openHomeTab(Activity context, int type) {
        Intent intent = getHomeActivityIntent(context);
        intent.putExtra("tab", type);
        startActivityAnimFromLeft(context, intent);
    }

    public static void openCoupon(Activity context) {
        HBRouter.open(context, "minebex://bb/user/coupon");
    }

    public static void openWebUrl(Activity context, String url) {
        // The url is URL-encoded so its own query characters survive inside the url parameter; the
        // one-argument encode uses the platform default charset.
        HBRouter.open(context, "minebex://bb/base/webview?url=" + URLEncoder.encode(url));
    }
}
