/*
 * Compares the running application's package name with two fixed ids to tell which host app this
 * code is running in.
 */
package com.calnerex.beidai.d;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;

/**
 * 判断app包名
 */

public final class AppPackageChecker {

    /**
     * beidianApp
     */
    public static boolean isBeidianApp() {
        // AppGlobals.application is read directly, so it must be set before either check runs.
        return TextUtils.equals("com.valsaro.beidian", AppGlobals.application.getPackageName());
    }

    /**
     * minebexApp
     */
    public static boolean isMinebexApp() {
        return TextUtils.equals("com.valsaro.minebex", AppGlobals.application.getPackageName());
    }

}
