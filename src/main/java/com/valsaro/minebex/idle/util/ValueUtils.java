/*
 * Small value helpers: lenient parsing of a decimal string and a null-tolerant test for a
 * non-empty list.
 */
package com.valsaro.minebex.idle.util;

import android.text.TextUtils;

import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

public final class ValueUtils extends CommonUtils {

    public static Double parseDoubleOrNull(String value) {
        // Null, empty or blank input returns null; text Double cannot parse also returns null
        // after the stack trace is printed, so " 2.5 " gives 2.5 and "abc" gives null.
        if (TextUtils.isEmpty(value)
                || TextUtils.isEmpty(value.trim())) {
            return null;
        }
        Double result = null;
        try {
            result = Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isListNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }
}
