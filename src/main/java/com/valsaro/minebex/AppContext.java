package com.valsaro.minebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 与当前 Activity，取自 {@link AppGlobals}
 */
public final class AppContext {

    public static Application get() {
        return AppGlobals.getApplication();
    }

    public static Application getApplication() {
        return AppGlobals.getApplication();
    }

    public static Context getContext() {
        return AppGlobals.getApplication();
    }

    public static Activity getTopActivity() {
        return AppGlobals.getCurrentActivity();
    }

    public static Activity getCurrentActivity() {
        return AppGlobals.getCurrentActivity();
    }
}
