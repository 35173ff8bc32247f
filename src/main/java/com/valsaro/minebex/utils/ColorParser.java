/*
 * Turns a color string into an int color: a name is looked up case-insensitively in a fixed table,
 * and anything else is parsed as a signed integer whose prefix picks the radix, with -1 returned
 * when the number does not parse.
 */
package com.valsaro.minebex.utils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;

final class ColorParser {
    /**
     * Keys are lowercase to match the Locale.ROOT lookup in parseColor; alternate spellings such
     * as grey and gray share a value.
     */
    private static final HashMap<String, Integer> namedColors = new HashMap<>();

    static {
        namedColors.put("black", -16777216);
        namedColors.put("darkgray", Integer.valueOf(-12303292));
        namedColors.put("gray", Integer.valueOf(-7829368));
        namedColors.put("lightgray", Integer.valueOf(-3355444));
        namedColors.put("white", -1);
        namedColors.put("red", -65536);
        namedColors.put("green", -16711936);
        namedColors.put("blue", -16776961);
        namedColors.put("yellow", -256);
        namedColors.put("cyan", -16711681);
        namedColors.put("magenta", -65281);
        namedColors.put("aqua", -16711681);
        namedColors.put("fuchsia", -65281);
        namedColors.put("darkgrey", Integer.valueOf(-12303292));
        namedColors.put("grey", Integer.valueOf(-7829368));
        namedColors.put("lightgrey", Integer.valueOf(-3355444));
        namedColors.put("lime", -16711936);
        namedColors.put("maroon", -8388608);
        namedColors.put("navy", -16777088);
        namedColors.put("olive", -8355840);
        namedColors.put("purple", -8388480);
        namedColors.put("silver", -4144960);
        namedColors.put("teal", -16744320);
    }

    @ColorInt
    public static int parseColor(@NonNull String colorString) {
        Integer color = namedColors.get(colorString.toLowerCase(Locale.ROOT));
        if (color != null) {
            return color;
        }
        if (colorString == null) {
            return -1;
        }
        // Accepts an optional sign, then decimal, octal (leading 0) or hex (0x, 0X or #) digits
        int sign;
        int value;
        try {
            String text = colorString.toString();
            int length = text.length();
            int radix = 10;
            int index;
            // An empty string fails here at charAt(0) with StringIndexOutOfBoundsException, which
            // the catch below does not handle.
            if ('-' == text.charAt(0)) {
                index = 1;
                sign = -1;
            } else {
                index = 0;
                sign = 1;
            }
            if ('0' == text.charAt(index)) {
                // A lone "0" or "-0" returns 0 before charAt(next) would read past the end.
                if (index == length - 1) {
                    return 0;
                }
                int next = index + 1;
                char prefix = text.charAt(next);
                // Any other character after the leading 0 means octal: "017" parses "17" in radix
                // 8 to 15.
                if ('x' != prefix && 'X' != prefix) {
                    radix = 8;
                    index = next;
                } else {
                    index += 2;
                    radix = 16;
                }
            } else if ('#' == text.charAt(index)) {
                index++;
                radix = 16;
            }
            value = Integer.parseInt(text.substring(index), radix);
        } catch (NumberFormatException e) {
            return -1;
        }
        // The sign is applied last: "-0x10" parses "10" in radix 16 and returns -16.
        return value * sign;
    }
}
