/*
 * Wraps a private "ForumPreferences" SharedPreferences file in a lazily created singleton, with
 * static helpers for reading and writing strings and booleans. Every static helper goes through
 * getInstance, so the first call of any kind creates the instance. The migrate helpers look for a
 * key in this file first, then fall back to the store reached through PreferenceUtils and
 * BridgePreferenceUtils, moving any value found there into this file.
 */
package com.valsaro.minebex.forum.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minebex.android.bridge.utils.BridgePreferenceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

public class ForumPreferenceUtils {
    private SharedPreferences preferences;

    /**
     * Private, so getInstance is the only way to build an instance.
     */
    private ForumPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("ForumPreferences", Context.MODE_PRIVATE);
    }

    private static ForumPreferenceUtils instance;

    /**
     * Only the first caller's context is used, and it is swapped for the application context so
     * the singleton does not hold an Activity; later contexts are ignored.
     */
    public static ForumPreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ForumPreferenceUtils(context.getApplicationContext());
        }

        return instance;
    }

    public SharedPreferences getPreferences() {
        // Reads through the static instance rather than this; both are the same object once
        // getInstance has run.
        return instance.preferences;
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getInstance(context).getPreferences().edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        editor.apply();
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static String getString3(Context context, String key) {
        // Returns an empty string when the key is absent.
        return getString2(context, key, "");
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static String getString2(Context context, String key, String defaultValue) {
        return getInstance(context).getPreferences().getString(key, defaultValue);
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static void putBoolean(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = getInstance(context).getPreferences().edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static boolean getBoolean3(Context context, String key) {
        // Returns false when the key is absent.
        return getBoolean2(context, key, false);
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static boolean getBoolean2(Context context, String key, boolean def) {
        return getInstance(context).getPreferences().getBoolean(key, def);
    }

    /**
     * 非兼容旧版本的SharedPreferences操作，请慎用
     */
    public static void remove2(Context context, String key) {
        getInstance(context).getPreferences().edit().remove(key).apply();
    }


    /**
     * 获取时优先取新版本的 preference 数据，若不存在则取旧版本的 preference 数据，
     * 若取到了旧版本的 preference 数据，则将其删除并迁移到新版本的 preference 中
     */
    public static boolean getBooleanAndMigrate(Context context, String key, boolean defaultValue) {
        boolean val;

        // When the key exists in both stores, this file's value wins and the old copy is deleted
        // so it cannot be migrated over it later.
        if (getInstance(context).getPreferences().contains(key)) {
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                BridgePreferenceUtils.removeData(context, key);
            }
            val = getBoolean3(context, key);
        } else {
            // The old store is checked through PreferenceUtils but read and cleared through
            // BridgePreferenceUtils; once the value is copied here, later calls take the first
            // branch.
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                val = BridgePreferenceUtils.getBoolean(context, key);
                BridgePreferenceUtils.removeData(context, key);

                putBoolean(context, key, val);
            } else {
                // With the key in neither store the default is returned and nothing is written.
                val = defaultValue;
            }
        }

        return val;
    }

    /**
     * @see #getBooleanAndMigrate(Context, String, boolean)
     */
    public static String getStringAndMigrate(Context context, String key, String defaultVale) {
        String val;

        // Same order as the boolean version: prefer this file and delete any old copy, otherwise
        // migrate the old value, otherwise return the default.
        if (getInstance(context).getPreferences().contains(key)) {
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                BridgePreferenceUtils.removeData(context, key);
            }
            val = getString3(context, key);
        } else {
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                val = BridgePreferenceUtils.getString(context, key);
                BridgePreferenceUtils.removeData(context, key);

                putString(context, key, val);
            } else {
                // The default is returned without being stored, so the next call checks both
                // stores again.
                val = defaultVale;
            }
        }

        return val;
    }
}
