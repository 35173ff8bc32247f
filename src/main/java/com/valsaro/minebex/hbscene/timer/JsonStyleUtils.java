/*
 * Reads color and dimension style values from a JSON object by key. Parse failures are printed and
 * replaced by a fallback value.
 */
package com.valsaro.minebex.hbscene.timer;

import android.content.Context;

import com.minebex.android.hbautumn.util.ColorUtils;
import com.minebex.android.hbautumn.util.DimensionUtils;
import com.google.gson.JsonObject;

public final class JsonStyleUtils {
    /**
     * Returns -1 when the key is absent or parsing fails. As an ARGB int, -1 is opaque white, so a
     * style of #FFFFFFFF cannot be told apart from a missing one.
     */
    static int parseColor(JsonObject data, String path) {
        if (data.has(path)) {
            try {
                return ColorUtils.parseColor(data.get(path).getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * The parsed dimension is cast to int, so a fractional result such as 10.7 becomes 10.
     * defaultValue is returned as given.
     */
    static int parseDimension(Context context, JsonObject data, String path, int defaultValue) {
        if (data.has(path)) {
            try {
                return (int) DimensionUtils.parse(context, data.get(path).getAsString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
