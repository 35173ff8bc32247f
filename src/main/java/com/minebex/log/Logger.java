/*
 * Every log call funnels into print, which drops levels below sConfig.minLevel and passes the rest
 * to each Printer in sPrinters. Before init this uses a DEBUG config and a single LogcatPrinter;
 * init replaces both. The tagless helpers log under DEFAULT_TAG. TagLogger binds one tag and
 * forwards to the same print.
 */
package com.minebex.log;

import android.util.Log;

import com.minebex.log.printer.LogcatPrinter;
import com.minebex.log.printer.Printer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日志入口。init 前输出到 logcat，init 后按配置的级别交给各 Printer（logcat、xlog、上报）。
 * 级别：DEBUG 2、INFO 3、TRACK 4（界面事件）、WARN 5、ERROR 6。
 */
public class Logger {

    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int TRACK = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    /**
     * 不带 tag 的日志所用的 tag
     */
    public static final String DEFAULT_TAG = "event";

    private static LogConfig sConfig = new LogConfig(DEBUG);
    private static List<Printer> sPrinters = new ArrayList<>(Arrays.<Printer>asList(new LogcatPrinter()));

    /**
     * Stores a new list built from the varargs, so changes to the caller's array afterwards have
     * no effect. Passing no printers silences all output.
     */
    public static synchronized void init(LogConfig config, Printer... printers) {
        sConfig = config;
        sPrinters = new ArrayList<>(Arrays.asList(printers));
    }

    /**
     * 是否有级别的日志会输出
     */
    public static boolean isEnabled() {
        // False when minLevel is above ERROR, for example 7, or when there are no printers.
        return sConfig.minLevel <= ERROR && !sPrinters.isEmpty();
    }

    public static void print(int level, String tag, String msg) {
        if (level < sConfig.minLevel) {
            return;
        }
        // The field is read once into a local, so an init on another thread during the loop leaves
        // this call on the old list; init replaces the list rather than changing it.
        List<Printer> printers = sPrinters;
        for (Printer printer : printers) {
            printer.print(level, tag, msg);
        }
    }

    // ======================== 不带 tag ========================

    /**
     * 界面事件日志，如点击
     */
    public static void log(String msg) {
        print(TRACK, DEFAULT_TAG, msg);
    }

    public static void debug(String msg) {
        print(DEBUG, DEFAULT_TAG, msg);
    }

    public static void info(String msg) {
        print(INFO, DEFAULT_TAG, msg);
    }

    // ======================== 带 tag ========================

    public static void d(String tag, String msg) {
        print(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(WARN, tag, msg);
    }

    public static TagLogger getLogger(String tag) {
        return new TagLogger(tag);
    }

    public static TagLogger get(String tag) {
        return getLogger(tag);
    }

    public static TagLogger tag(String tag) {
        return getLogger(tag);
    }

    /**
     * 固定 tag 的日志
     */
    public static class TagLogger {

        private final String tag;

        TagLogger(String tag) {
            this.tag = tag;
        }

        public TagLogger build() {
            return this;
        }

        public void d(String msg) {
            print(DEBUG, tag, msg);
        }

        public void debug(String msg) {
            d(msg);
        }

        /**
         * String.valueOf turns a null message into "null" instead of throwing.
         */
        public void info(Object msg) {
            print(INFO, tag, String.valueOf(msg));
        }

        public void log(String msg) {
            print(TRACK, tag, msg);
        }

        /**
         * The level is not checked here, so any value goes through the usual minLevel filter. The
         * stack trace follows the message after a newline.
         */
        public void log(int level, String msg, Throwable throwable) {
            print(level, tag, msg + '\n' + Log.getStackTraceString(throwable));
        }

        /**
         * Same level and tag as log(String), but it accepts any object.
         */
        public void report(Object msg) {
            print(TRACK, tag, String.valueOf(msg));
        }

        public void e(String msg) {
            print(ERROR, tag, msg);
        }

        public void error(Object msg) {
            print(ERROR, tag, String.valueOf(msg));
        }

        public void error(String msg, Throwable throwable) {
            log(ERROR, msg, throwable);
        }
    }
}
