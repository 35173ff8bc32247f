/*
 * Maps Logger levels onto logcat priorities and writes each message with Log.println.
 */
package com.minebex.log.printer;

import android.util.Log;

import com.minebex.log.Logger;

/**
 * 输出到 logcat
 */
public class LogcatPrinter implements Printer {

    @Override
    public void print(int level, String tag, String msg) {
        int priority;
        // Example mapping: 6 and above to ERROR, 5 to WARN, 3 and 4 (TRACK) to INFO, 2 and below
        // to DEBUG.
        if (level >= Logger.ERROR) {
            priority = Log.ERROR;
        } else if (level == Logger.WARN) {
            priority = Log.WARN;
        } else if (level >= Logger.INFO) {
            priority = Log.INFO;
        } else {
            priority = Log.DEBUG;
        }
        Log.println(priority, tag, msg);
    }
}
