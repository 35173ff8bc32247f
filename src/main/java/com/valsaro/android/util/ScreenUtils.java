/*
 * Returns the screen width in pixels from the application context's display metrics.
 */
package com.valsaro.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static int getScreenWidth() {
        // A null from getAppContext makes the next line throw NullPointerException.
        Context context = AppContext.getAppContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
