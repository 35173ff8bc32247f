/*
 * Sets up logging around the Mars xlog library: init loads the native libraries, opens the file
 * appender and starts the shared Logger with a reporter and printers. Opening and closing the
 * appender pass the same three gates (xlog built in, enabled by ConfigManager, main process) and
 * share the static initialized flag under the class lock, which XLogPrinter reads before writing.
 * The libraries must be loaded before openAppender calls into Xlog; if they're missing, the
 * Throwable is caught and initialized stays false.
 */
package com.valsaro.minebex.monitor;

import android.text.TextUtils;

import com.minebex.log.LogConfig;
import com.minebex.log.printer.LogcatPrinter;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.monitor.logging.XLogPrinter;
import com.valsaro.minebex.monitor.logging.XLogReporter;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

/**
 * Facade for xlog.
 */
public final class XLogFacade {

    /**
     * Determines whether XLog has been initialized.
     */
    private static boolean initialized = false;

    public synchronized static boolean isInitialized() {
        return initialized;
    }

    /**
     * Initializes XLog.
     */
    public static void init() {
        if (AppConstants.xlogEnabled && ConfigManager.getInstance().isOpenMarsXlog() && isMainProcess()) {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        }

        openAppender();
        LogConfig.Builder loggerFactory = new LogConfig.Builder();
        ConfigManager configManager = ConfigManager.getInstance();
        // No config yet counts as monitoring on; otherwise isUseMonitor must be exactly 1. The
        // threshold is then set to the lowest or the highest int.
        boolean useMonitor = configManager.config == null || configManager.config.isUseMonitor == 1;
        if (useMonitor) {
            loggerFactory.minLevel = Integer.MIN_VALUE;
        } else {
            loggerFactory.minLevel = Integer.MAX_VALUE;
        }
        // Logcat output is added only when the app Logger is enabled; the reporter and xlog
        // printer are attached in both branches.
        if (Logger.enabled) {
            com.minebex.log.Logger.init(loggerFactory.build(), new XLogReporter(),
                    new LogcatPrinter(), new XLogPrinter()

            );
        } else {
            com.minebex.log.Logger.init(loggerFactory.build(), new XLogReporter(),
                    new XLogPrinter()
            );
        }


    }

    /**
     * Opens the xlog appender.
     */
    public synchronized static void openAppender() {
        if (!AppConstants.xlogEnabled) {
            return;
        }
        if (!ConfigManager.getInstance().isOpenMarsXlog()) {
            return;
        }
        if (!isMainProcess()) {
            return;
        }
        // The appender is opened at most once until closeAppender resets the flag.
        if (!initialized) {
            String dir = StorageUtils.getDir(AppGlobals.getApplication(), "").getAbsolutePath() + "/bbmarsxlog/log";
            String cachePath = AppGlobals.getApplication().getFilesDir() + "/xlog";
            try {
                Xlog.appenderOpen(2, 0, cachePath,
                        dir, "bbmarsxlog", "");
                Xlog.setConsoleLogOpen(false);
                Log.setLogImp(new Xlog());
                initialized = true;
            } catch (Throwable t) {
                initialized = false;
                CrashReport.postCatchedException(t);
            }
        }
    }

    /**
     * Closes xlog appender.
     */
    public synchronized static void closeAppender() {
        if (!AppConstants.xlogEnabled) {
            return;
        }
        if (!ConfigManager.getInstance().isOpenMarsXlog()) {
            return;
        }
        if (!isMainProcess()) {
            return;
        }
        Logger.error("monitor.XLogFacade",
                "closeMarsXLog execute ===========================");
        // Closing does nothing if the appender never opened.
        if (initialized) {
            Log.appenderClose();
            initialized = false;
        }
    }

    /**
     * True when this process's name equals the package name, which Android gives the default
     * process.
     */
    private static boolean isMainProcess() {
        return TextUtils.equals(AppUtils3.getProcessName(AppGlobals.getApplication()),
                AppGlobals.getApplication().getPackageName());
    }

}
