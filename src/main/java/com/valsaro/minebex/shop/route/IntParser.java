/*
 * Parses a trimmed integer string, returning the given default when the string is null, empty or
 * not a number.
 */
package com.valsaro.minebex.shop.route;

import android.text.TextUtils;

public final class IntParser {
    public static int parseIntOrDefault(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return i;
        } else {
            try {
                i  = Integer.parseInt(str.trim());
            } catch(Exception e) {
                e.printStackTrace();
            }
            return i;
        }
    }
}
