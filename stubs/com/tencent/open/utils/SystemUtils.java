/* Stand-in for the Tencent QQ connect SDK (com.tencent.open.utils), which no registry serves: package checks. */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The versionName of the given installed package, or null when it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the QQ app is installed. */
    public static boolean checkMobileQQ(Context context) {
        return getAppVersionName(context, QQ_PACKAGE) != null;
    }
}
