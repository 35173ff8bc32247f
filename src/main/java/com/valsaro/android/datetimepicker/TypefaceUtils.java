/*
 * Offers a default-typeface getter that always returns null, beside a static typeface cache map
 * keyed by string.
 */
package com.valsaro.android.datetimepicker;

import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.collection.SimpleArrayMap;

public final class TypefaceUtils {

    private static final SimpleArrayMap<String, SparseArray<Typeface>> TYPEFACE_CACHE =
            new SimpleArrayMap<>();

    public static Typeface getDefaultTypeface() {
        return null;
    }
}
