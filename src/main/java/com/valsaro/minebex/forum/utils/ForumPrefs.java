/*
 * Forum key-value storage under one preferences file name. Strings go through SecurePreferences,
 * while booleans go through a lazily created plain SharedPreferences singleton on the same file
 * name. getStringMigrated moves a key from the app-wide preferences into this store on first read
 * and deletes the old copy.
 */
package com.valsaro.minebex.forum.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurePreferences;

public final class ForumPrefs {

    private static final String FORUM_PREFRENCES_NAME = "ForumPreferences";
    public static ForumPrefs instance;
    public SharedPreferences preferences;

    private ForumPrefs(Context context) {
        preferences = context.getSharedPreferences(FORUM_PREFRENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one instance on the application context, so keeping it does not hold on to an
     * Activity.
     */
    public static ForumPrefs getInstance (Context context) {
        if (instance == null) {
            instance = new ForumPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    private static String getString(Context context, String key) {
        return SecurePreferences.getSecureStringOrDefault(context, FORUM_PREFRENCES_NAME, key, "");
    }

    /**
     * migrate from old
     */
    public static String getStringMigrated(Context context, String key, String defaultValue) {
        // Creates the singleton, so that instance is non-null below.
        getInstance(context);
        // The key is already in the forum file: any old copy is deleted, the stored value is
        // returned, and defaultValue is ignored.
        if (instance.preferences.contains(key)) {
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                PreferenceUtils.remove2(context, key);    //Remove old
            }
            return getString(context, key);
        } else {
            // The key is only in old storage: its value is copied here and returned, so the next
            // call takes the branch above. When the key is in neither store, defaultValue comes
            // back unchanged and nothing is written.
            if (PreferenceUtils.getPreferences(context).contains(key)) {
                defaultValue = PreferenceUtils.getSecureString(context, key);
                PreferenceUtils.remove2(context, key);    //Remove old
                putString(context, key, defaultValue);
            }
        }
        return defaultValue;
    }

    public static void putString(Context context, String key, String value) {
        SecurePreferences.putSecureString(context, FORUM_PREFRENCES_NAME, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getInstance(context);
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putBoolean(key, value);
        // apply writes asynchronously, so the call returns before the value reaches disk, while
        // reads through the same SharedPreferences see it at once.
        editor.apply();
    }

}
