/*
 * Records uncaught exceptions app-wide and then passes them on. install() saves the current
 * default handler and puts this singleton in its place. uncaughtException then logs the crash,
 * lets FusingManager react, writes the full stack trace to the CrashInfo logger and finally
 * forwards to the saved handler. install() has to run before a crash for this chain to exist.
 */
package com.valsaro.minebex.utils;

import android.app.Application;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.fusing.FusingManager;

import java.util.concurrent.TimeoutException;

/**
 * 异常信息记录
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 记录完成后继续处理异常的处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler instance;// CrashHandler实例

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private CrashHandler() {

    }

    public void install() {
        // The previous default is kept so the crash is still passed on to it after recording.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("ReleaseCrashHandler", "crashed");

        // Finalizer watchdog timeouts return here, right after the "crashed" log line.
        // FusingManager, the CrashInfo report and the saved handler are never reached for them.
        if ("FinalizerWatchdogDaemon".equals(thread.getName()) && ex instanceof TimeoutException) {
            // FinalizerWatchdogDaemon 异常，忽略
            return;
        }

        Application context = AppGlobals.getApplication();
        FusingManager.handleCrash(context);
        try {
            String crashReport = android.util.Log.getStackTraceString(ex);
            com.minebex.log.Logger.getLogger("CrashInfo").e(crashReport);

        } catch (Exception e) {
            Logger.logThrowable("RleaseCrashHandler.uncaughtException error", e);
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

}
