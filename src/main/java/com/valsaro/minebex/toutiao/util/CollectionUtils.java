/*
 * Null-tolerant emptiness checks for collections, arrays, maps, plain objects and sizes, plus add
 * helpers that skip null elements.
 */
package com.valsaro.minebex.toutiao.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    /**
     * Null or a zero-length array counts as empty.
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection c) {
        return !isEmpty(c);
    }

    /**
     * Java picks the most specific overload, so lists and maps go to their own versions. Any other
     * reference reaches this one, where only null counts as empty.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isEmpty(int size) {
        // Negative sizes count as empty, the same as zero.
        return size <= 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    public static <T> void addIfNotNull(Collection<T> collection, T t) {
        if (t != null) {
            collection.add(t);
        }
    }

    /**
     * A null t leaves the list unchanged. A non-null t still needs an index from 0 to size.
     */
    public static <T> void insertIfNotNull(List<T> list, int index, T t) {
        if (t != null) {
            list.add(index, t);
        }
    }

}
