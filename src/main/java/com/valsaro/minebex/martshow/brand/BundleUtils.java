/*
 * Reads an int from a Bundle leniently: whatever is stored under the key is turned into text with
 * toString and parsed, and the given default comes back on any miss.
 */
package com.valsaro.minebex.martshow.brand;

import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtils {

    public static final int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle != null) {
            Object obj = bundle.get(key);
            if (obj != null) {
                String str = obj.toString();
                // Only non-empty all-digit strings are parsed, so "-5" or "12a" give the default;
                // a digit string beyond int range throws NumberFormatException, which is caught,
                // keeping the default.
                if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                    try {
                        defaultValue = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return defaultValue;
    }
}
