/*
 * Reads and writes app settings in one private SharedPreferences file, whose handle is cached
 * statically after the first call. Plain typed values are stored under the key as given. Secure
 * strings are encrypted with SecurityUtils.desEncrypt and stored under "fix:" + key. A secure read
 * prefers the prefixed entry and falls back to plaintext under the bare key, which a single
 * background thread then re-encrypts and moves. Writes use apply(), so memory changes at once and
 * the disk write happens later.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 键值对工具
 */

public final class PreferenceUtils {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static SharedPreferences preferences;

    public static void setPushClosed(Context context, boolean switcher) {
        putBoolean(context, "push_closed", switcher);
    }

    public static boolean isPushClosed(Context context) {
        return getBooleanOrDefault(context, "push_closed", false);
    }

    /**
     * The first context passed fixes the cached handle; contexts passed later are not used once it
     * is set.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (null == preferences) {
            preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putSecureString(Context context, String key, String value) {
        key = fixKey(key);
        Editor editor = getPreferences(context).edit();
        editor.putString(key, SecurityUtils.desEncrypt(value));
        editor.apply();
    }

    public static String getSecureString(Context context, String key) {
        return getStringOrFallback(context, key, "");
    }

    /**
     * Example with key "token": if "fix:token" exists, its value is decrypted and returned.
     * Otherwise a plain "token" value is returned unchanged and queued for migration, and with
     * neither, fallback is returned. Until the migration has run, each read finds the plaintext
     * again and queues another migration.
     */
    public static String getStringOrFallback(Context context, String key, String fallback) {
        String fixedKey = fixKey(key);
        String expected = getPreferences(context).getString(fixedKey, null);

        if (expected == null) {
            expected = getPreferences(context).getString(key, null);
            if (expected == null) {
                return fallback;
            }

            // 旧的明文值异步迁移到加密键下
            executor.submit(new PreferenceMigrateTask(context, key, expected));

            return expected;
        } else {
            return SecurityUtils.desDecrypt(expected);
        }
    }

    public static void putInt(Context context, String key, int value) {
        Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(Context context, String key) {
        return getIntOrDefault(context, key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong2(Context context, String key) {
        return getLongOrDefault(context, key, 0L);
    }

    public static long getLongOrDefault(Context context, String key, long defaultValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * defValue is unboxed for getInt, so passing null throws NullPointerException.
     */
    public static int getIntOrDefault(Context context, String key, Integer defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Moves one plaintext value into encrypted storage. A single edit writes the encrypted copy
     * under the prefixed key and removes the bare key. The context is held weakly: if it is gone,
     * nothing happens and the plaintext is queued again on a later read.
     */
    static final class PreferenceMigrateTask implements Runnable {
        private WeakReference<Context> contextRef;
        private String key;
        private String value;

        PreferenceMigrateTask(Context context, String key, String value) {
            this.key = key;
            this.value = value;
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public final void run() {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            Editor editor = getPreferences(context).edit();
            editor.putString(fixKey(key), SecurityUtils.desEncrypt(value));
            editor.remove(key);
            editor.apply();
        }
    }

    /**
     * Removes both the bare and the prefixed key, so the value is gone whether it was stored plain
     * or encrypted.
     */
    public static void remove2(Context context, String key) {
        getPreferences(context).edit().remove(key).remove(fixKey(key)).apply();
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own strong
     * reference or the callbacks stop after collection.
     */
    public static void registerChangeListener(Context context,
                                              SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    private static String fixKey(String key) {
        return "fix:" + key;
    }
}
