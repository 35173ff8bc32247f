/*
 * Turns a css colour string into an Android ARGB int. The #rgb form is widened and the rgb and
 * rgba functions are split by hand. Every other form, including the longer hex forms and colour
 * names, goes to Color.parseColor.
 */
package com.minebex.android.hbautumn.util;

import android.graphics.Color;

/**
 * Parses css colours: #rgb, #rrggbb, #aarrggbb, rgb(r, g, b), rgba(r, g, b, a) with a from 0 to
 * 1, and colour names. Throws IllegalArgumentException for anything else.
 */
public final class ColorUtils {

    public static int parseColor(String color) {
        String value = color.trim();
        // Each short digit is doubled, so #f80 becomes #ff8800.
        if (value.startsWith("#") && value.length() == 4) {
            char r = value.charAt(1);
            char g = value.charAt(2);
            char b = value.charAt(3);
            return Color.parseColor("#" + r + r + g + g + b + b);
        }
        if (value.startsWith("rgb")) {
            int open = value.indexOf('(');
            int close = value.lastIndexOf(')');
            if (open < 0 || close < open) {
                throw new IllegalArgumentException("Unknown color " + color);
            }
            // Parts are split on commas and trimmed, so "rgb( 10 ,20,30 )" parses; a non-integer
            // channel throws NumberFormatException.
            String[] parts = value.substring(open + 1, close).split(",");
            if (parts.length < 3) {
                throw new IllegalArgumentException("Unknown color " + color);
            }
            // Alpha is scaled from 0–1 to 0–255, e.g. 0.5 gives round(127.5) = 128; without a
            // fourth part the colour is opaque.
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        }
        return Color.parseColor(value);
    }
}
