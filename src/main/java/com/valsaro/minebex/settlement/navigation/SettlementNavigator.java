/*
 * Static helpers that open destinations from settlement screens: home tabs through an intent built
 * from the home route with a tab index, the wego page through the router, and a product sales
 * page.
 */
package com.valsaro.minebex.settlement.navigation;

import android.app.Activity;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.RouteNavigator;

public class SettlementNavigator {

    public static void openDefaultHomeTab(Activity activity) {
        openHomeTab(activity, 3);
    }

    public static void openWego(Activity activity) {
        HBRouter.open(activity, "minebex://bb/c2c/wego");
    }


    public static void openFirstHomeTab(Activity activity) {
        openHomeTab(activity, 0);
    }

    /**
     * The tab index travels in the "tab" extra; openDefaultHomeTab passes 3 and openFirstHomeTab
     * passes 0.
     */
    public static void openHomeTab(Activity activity, int tab) {
        Intent intent = ChannelUtils.buildIntent("minebex://home");
        intent.putExtra("tab", tab);
        RouteNavigator.startActivityPushLeft(activity, intent);
    }

    public static void openPage(Activity activity, int type) {
        RouteNavigator.openProductWithSales(activity, type, -1, false, -1, -1);
    }

}
