package com.valsaro.minebex.martshow.newbrand;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.util.Collection;

public final class ColorUtils {

    /**
     * Create color from specified color string.
     * @param color specified color string
     * @param backup backup color string
     * @return color
     */
    @ColorInt
    public static int parseColor(String color, String backup) {
        int result;
        try {
            // Any exception here, including one from a null string, falls back to backup.
            result = Color.parseColor(color);
        } catch (Exception e) {
            // If backup also fails to parse, that exception reaches the caller.
            result = Color.parseColor(backup);
        }
        return result;
    }

    /**
     * 判断集合是否为空
     * @param collection 待判断的集合
     * @return 集合为 null 或没有元素时返回 true
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
