package com.valsaro.minebex.utils;

import java.util.List;

/**
 * {@link Conditions} under the names these callers use.
 */
public final class NullUtils {

    public static boolean isNotNull(Object object) {
        return Conditions.isNonNull(object);
    }

    public static boolean isNull(Object object) {
        return Conditions.isNull(object);
    }

    public static <T> boolean isEmpty(List<T> list) {
        return Conditions.isEmpty(list);
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return Conditions.isEmpty(list);
    }
}
