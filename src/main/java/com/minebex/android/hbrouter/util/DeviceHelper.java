/*
 * Reads the app's own versionName from PackageManager. A missing package or a null versionName
 * gives an empty string instead of null.
 */
package com.minebex.android.hbrouter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DeviceHelper {

    /**
     * 应用的 versionName，取不到时为空串
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
