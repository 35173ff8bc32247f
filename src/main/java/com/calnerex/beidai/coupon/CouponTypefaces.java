/*
 * Loads the number font from the app's assets and caches it by file name in a static map, so later
 * calls get back the same Typeface.
 */
package com.calnerex.beidai.coupon;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * 获取字体
 */

public final class CouponTypefaces {
    private static final SimpleArrayMap<String, Typeface> fontCache = new SimpleArrayMap();

    public static Typeface getTypeface(Context context) {
        return loadTypeface(context, "number.ttf");
    }

    /**
     * Builds the asset path fonts/<fileName>, and runs the whole lookup under the map's lock so
     * concurrent callers share one load. If font creation throws, null is returned and nothing is
     * cached, so the next call tries again.
     */
    private static Typeface loadTypeface(Context context, String fileName) {
        synchronized (fontCache) {
            if (!fontCache.containsKey(fileName)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", new Object[]{fileName}));
                    fontCache.put(fileName, typeface);
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return fontCache.get(fileName);
        }
    }
}
