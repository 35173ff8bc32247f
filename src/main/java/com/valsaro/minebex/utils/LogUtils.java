/*
 * Thin wrapper over android.util.Log at the info, debug, error and warn levels. Every method logs
 * only while the static enabled flag is true; otherwise it returns 0 instead of Log's result.
 */
package com.valsaro.minebex.utils;

import android.util.Log;

/**
 * 日志记录器
 */
public class LogUtils {

    // 为 false 时不输出任何日志
    public static boolean enabled = true;

    public static boolean verbose = false;

    public static String tagPrefix = "";
    public static String tagSuffix = "";
    public static boolean silent = false;

    public static boolean traceEnabled = false;
    public static boolean fileEnabled = false;

    public static int info(String tag, String string) {
        return enabled ? Log.i(tag, string) : 0;
    }

    public static int debug(String tag, String string) {
        return enabled ? Log.d(tag, string) : 0;
    }

    public static int error(String tag, String string) {
        return enabled ? Log.e(tag, string) : 0;
    }

    public static int errorWithThrowable(String tag, Throwable throwable) {
        // The throwable's whole stack trace becomes a single error-level message.
        return enabled ? Log.e(tag, Log.getStackTraceString(throwable)) : 0;
    }


    public static int warn(String tag, String message) {
        return enabled ? Log.w(tag, message) : 0;
    }

}
