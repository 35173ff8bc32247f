/*
 * Lenient number parsing. Each method trims the string and returns a fallback instead of throwing:
 * the supplied default or 0, for empty or unparseable input.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

public final class NumberParser {
    /**
     * 字符串转整数型数字，增加了trim()处理和自动捕获异常
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            // " 42 " gives 42. "4.2" or a value beyond the int range throws NumberFormatException,
            // which is logged, and defaultValue is kept.
            result = Integer.parseInt(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字符串转double型数值
     */
    public static double parseDouble(String str) {
        double result = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            // Invalid text leaves the result at 0, and parseLong behaves the same way.
            result = Double.valueOf(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 字符串转long型数值
     */
    public static long parseLong(String str) {
        long result = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            result = Long.valueOf(str.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
