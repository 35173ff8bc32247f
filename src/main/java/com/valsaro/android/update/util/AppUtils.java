/*
 * Tells whether a package is installed by asking the PackageManager for its info.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的查询
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @param flags PackageManager.GET_* flags passed to getPackageInfo
     */
    public static boolean isAppInstalled(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
            // The PackageManager reports an unknown package by throwing NameNotFoundException, so
            // this catch is how a missing app becomes false.
            return false;
        }
    }
}
