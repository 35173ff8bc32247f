/*
 * Stores values in named SharedPreferences files, caching one instance per name for the whole
 * process. Strings go through SecurityUtils.desEncrypt and sit under a "fix:"-prefixed key, while
 * ints, longs and booleans are stored plainly under the key as given. A secure read that finds no
 * prefixed entry falls back to a plaintext value under the bare key and returns it. It also queues
 * a LegacyValueMigrator on the single-thread executor, which later writes the encrypted copy and
 * drops the plaintext entry.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 存取敏感数据的SharedPreference
 */
public final class SecurePreferences {
    /**
     * 缓存各sp
     */
    private static Map<String, SharedPreferences> sPrefsCache = new HashMap<>();

    /**
     * One worker thread, so queued migrations run one at a time in the order submitted.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * 根据prefs名字来获取相应的{@link SharedPreferences}对象. 使用缓存,防止获取到多个对象引起问题.
     */
    public static SharedPreferences getPrefs(Context context, String prefsName) {
        if (context == null || prefsName == null)  {
            throw new IllegalArgumentException("params can not null!");
        }
        // The cache is keyed by name only, so once a name is cached, the context passed on later
        // calls is not used.
        if (sPrefsCache.get(prefsName) != null) {
            return sPrefsCache.get(prefsName);
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sPrefsCache.put(prefsName, prefs);
        return prefs;
    }

    /**
     * 添加一个加密存储的value
     */
    public static void putSecureString(Context context, String prefsName, String key, String value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        // A key such as "token" is stored encrypted as "fix:token", leaving any legacy plaintext
        // "token" entry untouched.
        editor.putString(encodeKey(key), SecurityUtils.desEncrypt(value));
        editor.apply();
    }

    /**
     * 获取一个secure的值，不存在的话，返回一个“”
     */
    public static String getSecureString(Context context, String prefsName, String key) {
        return getSecureStringOrDefault(context, prefsName, key, "");
    }

    /**
     * 获取value，不存在的话返回defaultValue
     */
    public static String getSecureStringOrDefault(Context context, String prefsName, String key, 
            String defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        String encrypt = prefs.getString(encodeKey(key), null);
        if (null == encrypt) {
            String plainKey = prefs.getString(key, null);
            String result;
            if (null == plainKey) {
                result = defaultValue;
            }else {// 自动迁移之前的明文数据
                result = plainKey;
                // The plaintext value is returned at once. Until the migrator applies, repeated
                // reads of the same key keep finding it and queue further migrations.
                sExecutor.submit(new LegacyValueMigrator(context, prefsName, key, plainKey));
            }
            return result;
        }
        return SecurityUtils.desDecrypt(encrypt);
    }
    
    /**
     * 存入一个int值
     */
    public static void putInt(Context context, String prefsName, String key, int value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under the bare key without encryption, unlike putSecureString.
        editor.putInt(key, value);
        editor.apply();
    }
    
    /**
     * 存入一个Long值
     */
    public static void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    
    /**
     * 获取一个long,没有的话,返回默认值.
     */
    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 获取一个int,没有的话,返回默认值.
     */
    public static int getInt(Context context, String prefsName, String key, Integer defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        // The Integer default is unboxed here, so passing null throws NullPointerException.
        return prefs.getInt(key, defaultValue);
    }
    /**
     * 存入boolean
     */
    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    
    /**
     * 获取一个boolean, 如果对应key不存在,则默认为false.
     */
    public static boolean getBoolean(Context context, String prefsName, String key) {
        return getBoolean(context, prefsName, key, false);
    }
    
    /**
     * 获取boolean,如果key不存在,就返回默认值
     */
    public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * 清空一个pref所有内容
     */
    public static void clearPrefs(Context context, String prefsName) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        // Removes encrypted and plaintext entries alike; the cached instance for the name stays in
        // sPrefsCache.
        prefs.edit().clear().apply();
    }
    
    /**
     * 清除某个key的值(明文和加密的)
     */
    public static void removeSecure(Context context, String prefsName, String key) {
        // Both removals go through one editor, so a single apply clears the legacy plaintext and
        // the encrypted value together.
        getPrefs(context, prefsName).edit().remove(key).remove(encodeKey(key)).apply();
    }

    /**
     * 对key做下编码(主要是为迁移已经存在的明文数据)
     */
    private static String encodeKey(String key) {
        return "fix:" + key;
    }

    /**
     * 将之前明文存储的值迁移至加密区.
     * 使用弱引用持有context, context被回收后不再迁移.
     */
    static final class LegacyValueMigrator implements Runnable {

        private String mPrefsName;
        private String mKey;
        private String mValue;
        /**
         * A weak reference, so a queued task does not keep the context alive.
         */
        private WeakReference<Context> mContextRef;

        LegacyValueMigrator(Context context, String prefsName, String key, String value) {
            mPrefsName = prefsName;
            mKey = key;
            mValue = value;
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            Context context = mContextRef.get();
            // When the context is gone, nothing is written and the plaintext stays, so the next
            // secure read queues the migration again.
            if (null == context) {
                return;
            }
            SharedPreferences prefs = getPrefs(context, mPrefsName);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(encodeKey(mKey), SecurityUtils.desEncrypt(mValue));
            // Writing the encrypted entry and removing the bare key in one apply means both
            // changes become visible together.
            editor.remove(mKey);
            editor.apply();
        }
    }
}
