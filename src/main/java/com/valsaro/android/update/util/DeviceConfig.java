/*
 * Supplies the app and device values that an update check reports. The channel and udid are static
 * fields that stay null until their setters run. The other getters query the package, Build,
 * telephony and connectivity services on each call, and the ones that can throw fall back to 0,
 * null or "" instead. The debug switch follows the log level of the "HBUpdateAgent" tag.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 检查更新时上报的应用与设备信息。渠道和 udid 由 app 启动时设置。
 */
public final class DeviceConfig {
    /**
     * This is both the log tag and the name whose level isDebug checks, so renaming it also
     * changes the setprop command needed to turn on debugging.
     */
    private static final String TAG = "HBUpdateAgent";

    private static String sChannel;
    private static String sUdid;

    private DeviceConfig() {
    }

    /**
     * 调试日志开关：adb shell setprop log.tag.HBUpdateAgent DEBUG
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The context is unused; the result is only what setChannel last stored, or null.
     */
    public static String getChannel(Context context) {
        return sChannel;
    }

    public static void setUdid(String udid) {
        sUdid = udid;
    }

    public static String getUdid() {
        return sUdid;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns 0 if the package info cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getApplicationLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // If the PackageManager yields no label, the package name is used, so the result is never
        // null.
        return label != null ? label.toString() : context.getPackageName();
    }

    /**
     * Any exception, such as a missing permission, returns null.
     */
    public static String getDeviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOS(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * "WIFI", "MOBILE" and so on from the active network, or "" when nothing is connected.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null service and a null active network both skip the branch and end at "", the
            // same as a network that is present but not connected.
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            Log.w(TAG, "Fail to read the network type.", e);
        }
        return "";
    }
}
