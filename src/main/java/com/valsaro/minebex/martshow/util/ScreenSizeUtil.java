/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Context;

import com.valsaro.minebex.utils.CommonUtils;

public class ScreenSizeUtil extends CommonUtils {
    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of throwing, so callers dividing by the result must
        // handle zero.
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null)
            return 0;
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
