/*
 * Push-module logging under the "Uranus" tag. It stays silent unless UranusConfig.debug is true
 * when the call is made.
 */
package com.valsaro.android.uranus;

import android.util.Log;

/**
 * 推送模块的日志，只在 {@link UranusConfig#debug} 打开时输出
 */
public final class UranusLog {

    private static final String TAG = "Uranus";

    private UranusLog() {
    }

    public static void d(String msg) {
        if (UranusConfig.debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(Throwable e) {
        if (UranusConfig.debug) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
