/*
 * Debug logging under the RtLog tag, off by default until setEnabled(true); while off, debug
 * writes nothing and returns 0.
 */
package com.valsaro.minebex.rtlog.util;

import android.util.Log;

/**
 * 统一Log输出
 *
 */
public final class Logger {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static int debug(String msg) {
        if (enabled) {
            return Log.d("RtLog", msg);
        } else {
            return 0;
        }
    }
}
