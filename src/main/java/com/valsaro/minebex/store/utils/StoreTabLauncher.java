/*
 * Opens the page built by PageNavigator.createPathIntent with the "tab" extra set to 0, starting
 * it through the inherited startActivityWithAnim2.
 */
package com.valsaro.minebex.store.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.utils.PageNavigator;

/**
 * Tab 页的跳转
 */
@Deprecated
public final class StoreTabLauncher extends PageNavigator {

    /**
     * 跳转并选中 tab 0
     *
     */
    public static void openTab(Activity activity) {
        Intent intent = PageNavigator.createPathIntent((Context) activity);
        intent.putExtra("tab", 0);
        startActivityWithAnim2(activity, intent);
    }

}
