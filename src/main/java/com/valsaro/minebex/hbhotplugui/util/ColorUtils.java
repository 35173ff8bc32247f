package com.valsaro.minebex.hbhotplugui.util;

import android.text.TextUtils;

/**
 * Colours as the hot-plug cells receive them ("ff3366" or "#ff3366").
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Gives the colour in the "#rrggbb" form Color.parseColor reads; an empty value stays "".
     */
    public static String formatColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return "";
        }
        color = color.trim();
        return color.startsWith("#") ? color : "#" + color;
    }
}
