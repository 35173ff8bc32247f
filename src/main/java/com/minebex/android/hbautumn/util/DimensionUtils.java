package com.minebex.android.hbautumn.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts a css length to pixels. Template lengths are density independent: "12", "12px" and
 * "12dp" all scale by the screen density. "vw", "vh" and "%" are shares of the screen width
 * (height for vh). Throws NumberFormatException for anything else.
 */
public final class DimensionUtils {

    public static float parse(Context context, String dimension) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String value = dimension.trim();
        if (value.endsWith("vw") || value.endsWith("%")) {
            return metrics.widthPixels * Float.parseFloat(value.replace("vw", "").replace("%", "").trim()) / 100;
        }
        if (value.endsWith("vh")) {
            return metrics.heightPixels * Float.parseFloat(value.replace("vh", "").trim()) / 100;
        }
        if (value.endsWith("px") || value.endsWith("dp")) {
            value = value.substring(0, value.length() - 2).trim();
        }
        return Float.parseFloat(value) * metrics.density;
    }
}
