/*
 * Uncaught-exception handler that logs the thread name and the throwable, then passes the
 * exception on to defaultHandler when one is set.
 */
package com.valsaro.minebex.utils;

/**
 * 调试模式下的异常记录：打印崩溃信息后交给原来的处理类
 */
public final class DebugCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * 记录完成后继续处理异常的处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    private static DebugCrashHandler instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static DebugCrashHandler getInstance() {
        if (instance == null) {
            instance = new DebugCrashHandler();
        }
        return instance;
    }

    private DebugCrashHandler() {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.logThrowable("DebugCrashHandler crashed in " + thread.getName(), ex);
        // Without a defaultHandler, the exception is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
