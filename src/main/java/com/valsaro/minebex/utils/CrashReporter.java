/*
 * Stands in as the default uncaught-exception handler once install runs, keeping the previous
 * handler. On a crash it inserts the stack trace as crashInfo through the ContentResolver, then
 * passes the same thread and exception on to the kept handler.
 */
package com.valsaro.minebex.utils;

import android.content.ContentValues;
import android.net.Uri;

import com.valsaro.minebex.AppGlobals;

/**
 * 子进程异常捕捉类，通过 ContentProvider 上报 crash 信息后交给原有的处理器
 */

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Created on the first getInstance call with no synchronization.
     */
    private static CrashReporter instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter() {}

    public static CrashReporter getInstance() {
        if (instance == null)
            instance = new CrashReporter();
        return instance;
    }

    public void install() {
        // Calling install twice would record this object as the previous handler, so the hand-off
        // below would call back into itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        try {
            Logger.debug("ChildProcessCrashHandler", "childProcess crashed !");
            String errorInfo = android.util.Log.getStackTraceString(e);
            ContentValues values = new ContentValues();
            values.put("crashInfo", errorInfo);
            // The authority is the package name plus .report.provider; if the insert fails, the
            // error is only logged so the hand-off still runs.
            Uri uri = Uri.parse("content://"+  AppGlobals.getApplication().getPackageName() + ".report.provider/event");
            Logger.debug("ChildProcessCrashHandler", "childProcess crashed ! priovider = "+ uri.toString());
            AppGlobals.getApplication().getContentResolver().insert(uri, values);
        } catch(Exception ex) {
            Logger.logThrowable("ChildProcessCrashHandler.uncaughtException error", ex);
        }

        // Without a previous handler, this report is the only handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
