/*
 * Keeps Weex settings in one private SharedPreferences file: a counter of Weex errors for each app
 * version, plus string caches keyed by URL. Every public method goes through getSharePreferences
 * first, which opens the file and fixes the counter key, so that key is in place before any read
 * or write.
 */
package com.valsaro.minebex.weex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.utils.DeviceInfo;

public class WeexSharePrefenceUtils {
    private static final String WEEX_SETTING = "weex_setting";
    private static final String WEEX_ERROR_TIMES = "weex_error_times_";
    /**
     * Opened with the first caller's context and reused for all later calls, whatever context
     * those calls pass.
     */
    private static SharedPreferences mSharePreferences;
    private static String weexErrorTimes = "weexErrorTimes";

    public WeexSharePrefenceUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static SharedPreferences getSharePreferences(Context context) {
        if (mSharePreferences == null) {
            mSharePreferences = context.getSharedPreferences(WEEX_SETTING, Context.MODE_PRIVATE);
            // Appends the version name, so version 3.2 gives weex_error_times_3.2, and a new app
            // version counts errors from zero.
            weexErrorTimes = WEEX_ERROR_TIMES + DeviceInfo.getVersionName(context);
        }
        return mSharePreferences;
    }

    /**
     * 统计weex错误次数
     */
    public static void addErrorTimes(Context context) {
        SharedPreferences sp = getSharePreferences(context);
        // A key not yet stored reads as 0, so the first error saves 1.
        int times = sp.getInt(weexErrorTimes, 0) + 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(weexErrorTimes, times);
        editor.apply();
    }

    /**
     * 获取weex错误次数
     */
    public static int getErrorTimes(Context context) {
        return getSharePreferences(context).getInt(weexErrorTimes, 0);
    }

    public static void setCacheByUrl(Context context, String url, String cache) {
        SharedPreferences.Editor editor = getSharePreferences(context).edit();
        editor.putString(url, cache);
        editor.apply();
    }

    public static String getCacheByUrl(Context context, String url) {
        // An unknown URL returns an empty string, not null.
        return getSharePreferences(context).getString(url, "");
    }
}
