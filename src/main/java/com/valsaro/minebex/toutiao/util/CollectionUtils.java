package com.valsaro.minebex.toutiao.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection c) {
        return !isEmpty(c);
    }

    public static <T> void addIfNotNull(Collection<T> collection, T t) {
        if (t != null) {
            collection.add(t);
        }
    }

    public static <T> void insertIfNotNull(List<T> list, int index, T t) {
        if (t != null) {
            list.add(index, t);
        }
    }

}
