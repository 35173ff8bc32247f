/*
 * Static helpers that open other screens by URI. Home opens through an intent that carries a tab
 * extra and animates in from the left; the product page and the c2c wego page open through
 * HBRouter.
 */
package com.valsaro.minebex.trade.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.UriRouter;

public class TradeNavigator {
    public static void openHome(Activity activity) {
        // Home opens on tab index 0.
        openHomeTab(activity, 0);
    }

    public static void openHomeTab(Activity activity, int tabIndex) {
        Intent intent = UriRouter.createViewIntent("minebex://home");
        intent.putExtra("tab", tabIndex);
        IntentHelper.startActivityAnimFromLeft(activity, intent);
    }

    public static void openProduct(Activity activity, int iid) {
        Bundle bundle = new Bundle();
        // The item id is passed as a string, so 123 is sent as "123".
        bundle.putString("iid", Integer.toString(iid));
        HBRouter.open(activity, "minebex://bb/base/product", bundle);
    }

    public static void openC2cWego(Activity activity) {
        HBRouter.open(activity, "minebex://bb/c2c/wego");
    }
}
