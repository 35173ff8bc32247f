/*
 * Thin wrappers over android.util.Log, switched on and off by the static enabled flag. Each method
 * returns what the matching Log call returns, or 0 when logging is off, so callers get a number
 * either way.
 */
package com.valsaro.minebex.utils;

import android.util.Log;

public final class Logger {
    /**
     * Logging starts on, and setting enabled to false silences every method here. The methods read
     * no other flag.
     */
    public static boolean enabled = true;
    public static boolean printStack;
    public static String tag = "";
    public static String prefix = "";
    public static boolean writeFile;
    public static boolean showTag;
    public static boolean httpLog;
    public static boolean debugBuild;
    public static boolean analyticsLog;
    public static boolean networkLog;
    public static boolean imageLog;
    public static boolean dailyApiFlag;

    public static int info(String tag, String content) {
        if (enabled) {
            return Log.i(tag, content);
        } else {
            return 0;
        }
    }

    public static int debug(String tag, String content) {
        if (enabled) {
            return Log.d(tag, content);
        } else {
            return 0;
        }
    }

    public static int verbose(String tag, String content) {
        if (enabled) {
            return Log.v(tag, content);
        } else {
            return 0;
        }
    }

    public static int error(String tag, String content) {
        if (enabled) {
            return Log.e(tag, content);
        } else {
            return 0;
        }
    }

    public static int logThrowable(String tag, Throwable throwable) {
        if (enabled) {
            // The whole stack trace is formatted into one error-level message.
            return Log.e(tag, Log.getStackTraceString(throwable));
        } else {
            return 0;
        }
    }

    public static int warn(String tag, String content) {
        if (enabled) {
            return Log.w(tag, content);
        } else {
            return 0;
        }
    }
}
