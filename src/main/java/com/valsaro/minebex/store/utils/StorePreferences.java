package com.valsaro.minebex.store.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储店铺页相关的 SharedPreferences
 */
public final class StorePreferences {

    /**
     * Cached after the first call. Later calls ignore their context argument.
     */
    private static SharedPreferences preferences;

    /**
     * 获取 {@link SharedPreferences}
     *
     * @param context Context
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            // Mode 0 is MODE_PRIVATE.
            preferences = context.getSharedPreferences("store_settings", 0);
        }
        return preferences;
    }

    /**
     * 保存一个 Boolean 值到 SharedPreferences
     *
     * @param context Context
     * @param key     SP 中的 Key
     * @param value   待保存的 Value
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously and blocks the caller. Its success result is dropped.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

}
