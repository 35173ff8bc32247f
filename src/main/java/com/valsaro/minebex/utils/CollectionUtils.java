package com.valsaro.minebex.utils;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Null and emptiness checks. A collection is empty when it is null or has no elements, any other
 * object when it is null, and a count when it is 0 or less.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isEmpty(int size) {
        return size <= 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
