/*
 * Caches the process's Application as a static Context, resolved on first request and shared by
 * callers such as ScreenUtils.
 */
package com.valsaro.android.util;

import android.content.Context;

import java.lang.reflect.Method;

public class AppContext {
    private static Context appContext;

    /**
     * Resolves the application context lazily through reflection on ActivityThread.
     */
    public static Context getAppContext() {
        // The first check skips locking once the value is set; the second check, under the lock,
        // keeps concurrent first callers from resolving it twice.
        if (appContext == null) {
            synchronized (AppContext.class) {
                if (appContext == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Method currentActivityThread = activityThread.getMethod("currentActivityThread");
                        // currentActivityThread is static, so the object passed to invoke is
                        // ignored.
                        Object thread = currentActivityThread.invoke(activityThread);
                        Method getApplication = thread.getClass().getMethod("getApplication");
                        appContext = (Context) getApplication.invoke(thread);
                    } catch (Exception e) {
                        // On failure the field stays null, so this call returns null and the next
                        // call tries again.
                        e.printStackTrace();
                    }
                }
            }
        }

        return appContext;
    }
}
