/*
 * Resolves a colour resource id to its ARGB value through the application context, so no Activity
 * is needed.
 */
package com.valsaro.minebex.discovery.util;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;

/**
 * 颜色资源工具：按应用的 Context 取颜色值
 */
public final class ColorUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppGlobals.getApplication(), colorRes);
    }
}
