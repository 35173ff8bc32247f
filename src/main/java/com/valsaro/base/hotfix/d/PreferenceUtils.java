/*
 * Wraps one private SharedPreferences file named "PreferenceUtils", cached in a static field on
 * first use, with helpers to put ints and booleans and to get ints. Writes use apply, so they are
 * queued in the background instead of being committed before return.
 */
package com.valsaro.base.hotfix.d;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        // The first Context passed decides the instance, and later calls reuse it.
        if (preferences == null) {
            preferences = context.getSharedPreferences("PreferenceUtils", context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void putInt(Context context , String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(Context context , String key, Integer defaultValue) {
        // defaultValue is unboxed to int here, so it must not be null.
        return getPreferences(context).getInt(key, defaultValue);
    }


    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

}
