package com.valsaro.minebex.family.util;

import android.app.Activity;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.utils.DisplayUtils;

public class FamilyViewUtils extends DisplayUtils {

    public static SparseArrayCompat<String> tagNames = new SparseArrayCompat<String>();

    static {
        tagNames.put(179, "travel_home_banner");
    }

    public static <T> T findView(View view, int resid) {
        return (T) view.findViewById(resid);
    }

    public static <T> T findActivityView(Activity activity, int resid) {
        return (T) activity.findViewById(resid);
    }

    /**
     * 去除城市中包含的"市"
     */
    public static String stripCitySuffix(String city) {
        // Null, empty, or strings without 市 are returned unchanged.
        if (TextUtils.isEmpty(city) || !city.contains("市")) {
            return city;
        }
        // Removes the last character, e.g. 杭州市 becomes 杭州. A lone 市 is returned as is, so the
        // result is never empty.
        if (city.length() > 1) {
            return city.substring(0, city.length() - 1);
        }

        return city;
    }

}
