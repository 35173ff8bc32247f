package com.valsaro.minebex.store.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import java.util.Collection;

/**
 * 和颜色相关的操作
 */
public final class StoreColors {

    /**
     * 将传入的颜色字符串转换为对应的整型颜色值，如果转换失败则返回指定的 Fallback 值
     * @param color    字符串颜色值，比如 #fff,#82ACF4,等
     * @param fallback 备选的颜色字符串
     * @return 对应的颜色 int 值
     */
    @ColorInt
    public static int parseColorOrDefault(String color, String fallback) {
        // Color.parseColor takes #RRGGBB, #AARRGGBB and some color names. Null or other input uses
        // fallback, which is parsed unguarded and throws if invalid.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.parseColor(fallback);
        }
    }

    /**
     * 检查 Collection 是否是空的（也包括了 null）
     *
     * @param collection Collection, 可以为 null
     * @return 返回 true 表示空
     */
    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

}
