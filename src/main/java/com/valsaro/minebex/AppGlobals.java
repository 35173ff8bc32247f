/*
 * Static holder for the process-wide Application, Context, version and channel, plus small helpers
 * that forward to the CoreConfig singleton and set up CrashReport. The Context fields start null
 * and channel starts empty until callers assign them. initCrashReport must run after context is
 * set.
 */
package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.tencent.bugly.crashreport.CrashReport;

public final class AppGlobals {

    public static String appVersion;
    public static int launchCount;
    public static Context context;
    public static Application application;
    public static String channel = "";

    public static Application getApplication() {
        return application;
    }

    public static void traceTiming(boolean tammLogEnable) {
        if (tammLogEnable) {
            System.currentTimeMillis();
        }
    }

    public static boolean isCoreFlagSet() {
        return CoreConfig.getInstance().enabled;
    }

    public static Activity getCurrentActivity() {
        return CoreConfig.getInstance().getTopActivity();
    }

    /**
     * Does nothing on debuggable builds. Otherwise it builds a strategy carrying the channel,
     * overrides the reported version with AppConstants.versionName only when flagW is set,
     * initializes CrashReport with appId, and tags reports with the device udid. Any Throwable is
     * printed and swallowed, so callers never see a failure.
     */
    public static void initCrashReport() {
        try {
            if (DeviceInfo2.isDebuggable()) return;
            Context context = AppGlobals.context;
            // 初始化Bugly
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            String channel = DeviceInfo2.getChannelName(context);
            strategy.setAppChannel(channel);
            if (AppConstants.flagW) strategy.setAppVersion(AppConstants.versionName);
            CrashReport.initCrashReport(context, AppConstants.appId, false, strategy);
            // 设置自定义的UID
            CrashReport.setUserId(DeviceInfo2.getUdid(context));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
