package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the home page from a page that is done (an invitation answered): at its first tab, or at
 * the sale tab to go shopping.
 */
public class ActivityNavigator {

    public static void openHome(Activity activity) {
        openHomeTab(activity, Consts.tabIndexMap.get("home"));
    }

    public static void openBuy(Activity activity) {
        openHomeTab(activity, Consts.tabIndexMap.get("martshow"));
    }

    private static void openHomeTab(Activity activity, int tab) {
        Intent intent = IntentHelper.getHomeActivityIntent(activity);
        intent.putExtra("tab", tab);
        activity.startActivity(intent);
    }
}
