/*
 * Static helpers that read resources from the application instance so callers need no Context,
 * plus a theme-attribute lookup that does take one.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.valsaro.minebex.MineBexApplication;

public class ResourceUtils {
    public static Resources getResources2() {
        return MineBexApplication.getInstance().getResources();
    }

    public  static int getColor2(int resId) {
        return getResources2().getColor(resId);
    }

    public static String getString2(int resId, Object...formatArgs) {
        // formatArgs fill the placeholders in the string resource.
        return getResources2().getString(resId, formatArgs);
    }

    /**
     * The resource id the context's theme gives attrId, or defaultResId when the theme does not set it.
     */
    public static int getAttrResId(Context context, int attrId, int defaultResId) {
        TypedValue value = new TypedValue();
        // Passing true follows references. A value that resolves without a resource id, such as a
        // raw inline color, falls back to defaultResId.
        if (context.getTheme().resolveAttribute(attrId, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defaultResId;
    }
}
