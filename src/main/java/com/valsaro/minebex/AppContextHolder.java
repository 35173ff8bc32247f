package com.valsaro.minebex;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application，取自 {@link AppGlobals}
 */
public final class AppContextHolder {

    public static Application get() {
        return AppGlobals.getApplication();
    }

    public static Context getContext() {
        return AppGlobals.getApplication();
    }
}
