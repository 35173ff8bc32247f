/*
 * Parses trimmed strings into int, long or double. Null, empty or unparsable input gives the
 * default (0 unless one is passed), and a parse failure also prints its stack trace.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;

/**
 * parse string to int, double or long
 */
public class ParseUtils {

    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Trimming first means " 42 " gives 42, while "4.2" or a value beyond the int
                // range gives the default.
                result = Integer.parseInt(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int parseInt(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static double parseDouble(String value) {
        double result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Double.valueOf also accepts forms such as "1e3" and "NaN".
                result = Double.valueOf(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long parseLong(String value) {
        long result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.valueOf(value.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

}
