/*
 * Turns a color string into an int, using the default when the input is empty or fails to parse.
 */
package com.valsaro.minebex.bizview.factory;

import android.graphics.Color;
import android.text.TextUtils;

public final class ColorParser {

    /**
     * 转换颜色为整数值，如果异常就会使用默认颜色
     * @param color 颜色，格式:#ffffff
     * @param defColor 默认颜色
     */
    public static final int parseColorOrDefault(String color, String defColor) {
        int colorInt;
        if (TextUtils.isEmpty(color)) {
            // defColor is parsed with no guard, so an invalid default makes the exception escape
            // to the caller.
            colorInt = Color.parseColor(defColor);
        } else {
            try {
                colorInt = Color.parseColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                colorInt = Color.parseColor(defColor);
            }
        }
        return colorInt;
    }
}
