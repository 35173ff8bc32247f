/*
 * Process-wide identity values, API method names, relative page paths, URL scheme prefixes and
 * feature flags, all held as public static fields. The inline initializers run first, then the
 * static block assigns most of the identity and path values. Other classes read these fields
 * directly; for example, AppGlobals.initCrashReport reads appId, flagW and versionName. None of
 * the fields is final, so any caller can overwrite them at runtime.
 */
package com.valsaro.minebex;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

public final class AppConstants {
    public static String pushTokenUpdateApi;
    public static String orderListUrl;
    public static String martShowUrl;
    public static String appId = "YOUR_BUGLY_APP_ID";
    public static String martShowPath;
    public static int versionCode;
    public static String versionName;
    public static String appTitle = "Minebex";
    public static String systemConfigKey;
    public static String configApiMethod;
    public static List<String> pathList;
    public static Intent homeIntent;
    public static Intent launchIntent;
    public static Intent pendingIntent;
    public static String checkServerActivity = "com.valsaro.minebex.activity.CheckServerWebViewActivity";
    public static boolean enabled = true;
    public static boolean flagR = false;
    public static boolean flagS = false;
    public static boolean flagW = false;
    /**
     * Whether XLogFacade may load the mars xlog native libraries and open its file appender.
     */
    public static boolean xlogEnabled = false;
    public static String logTag = "MinebexLog";
    public static String[] schemes = {"http://", "https://", "minebex://",
            "beidian://", "bbedu://", "beidai://", "xshop://", "xgroup://", "beibeiaction://"};
    public static String appName;
    public static String packageName;
    public static String showValue;
    public static String statusUrl = "http://status.cdn.example/status.json";

    public static String userTagApi = "minebex.user.tag.get";

    static {
        // These assignments run when the class is first initialized, so any read of an
        // AppConstants field already sees them.
        appName = "minebex";
        packageName = "com.valsaro.minebex";
        configApiMethod = "minebex.app.config.get";
        systemConfigKey = "app_system_config";
        showValue = "show";
        martShowPath = "bb/martshow/home";
        orderListUrl = "bb/trade/order_list";
        martShowUrl = "bb/martshow/home";
        pushTokenUpdateApi = "minebex.push.token.update";
        versionCode = 462;
        versionName = "7.4.03";
    }

    /**
     * Returns true while appName still holds the "minebex" value set by the static block; because
     * appName is public and writable, reassigning it changes the result.
     */
    public static boolean isMinebexApp() {
        return TextUtils.equals(appName, "minebex");
    }
}
