/*
 * Process-wide logger singleton: log sends each message to the listener when one is set, and
 * otherwise to logcat at debug level.
 */
package com.valsaro.android.hbhybrid.config;

import android.util.Log;

/**
 * Hybrid 日志，设置了 listener 时交给它，否则写 logcat
 */
public class HybridLogger {

    public interface LogListener {
        int log(String tag, String msg);
    }

    private static final HybridLogger sInstance = new HybridLogger();

    public LogListener listener;

    public static HybridLogger getInstance() {
        return sInstance;
    }

    public void log(String tag, String msg) {
        if (listener != null) {
            // The listener's int return value is ignored.
            listener.log(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
