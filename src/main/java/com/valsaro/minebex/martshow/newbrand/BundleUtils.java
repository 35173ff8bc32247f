package com.valsaro.minebex.martshow.newbrand;

import android.os.Bundle;
import android.text.TextUtils;

public final class BundleUtils {

    /**
     * Get int value from bundle
     * @param bundle target bundle
     * @param key key of value in bundle
     * @param defaultValue default value
     * @return value in bundle
     */
    public static final int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        Object valueObj = bundle.get(key);
        if (valueObj == null) {
            return defaultValue;
        }
        // Any stored type is read through its string form, so an Integer or a numeric String both
        // work.
        String value = valueObj.toString();
        // isDigitsOnly rejects signs, so "-5" returns the default. A digit string beyond int
        // range, such as "3000000000", fails parseInt and also returns the default.
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

}
