/*
 * Static helpers over one private preferences file. Every write builds an editor and passes it to
 * IMUtils.apply, and reads return null for keys that are absent.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM 自己的 SharedPreferences（屏蔽列表、置顶联系人、连接地址等），退出登录时整体清空。
 */
public class IMPreferencesUtil {

    private static final String PREFS_NAME = "im_preferences";

    private static SharedPreferences getPrefs(Context context) {
        // Going through the application context means any Context, including a short-lived
        // Activity, reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        IMUtils.apply(getPrefs(context).edit().putString(key, value));
    }

    /**
     * 没有保存过时返回 null
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void removeData(Context context, String key) {
        IMUtils.apply(getPrefs(context).edit().remove(key));
    }

    public static void clear(Context context) {
        // This also removes the IM user id that IMSessionHelper keeps in this file.
        IMUtils.apply(getPrefs(context).edit().clear());
    }
}
