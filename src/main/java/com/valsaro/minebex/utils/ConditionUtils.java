package com.valsaro.minebex.utils;

import java.util.List;

/**
 * {@link Conditions} under the names these callers use.
 */
public final class ConditionUtils {

    public static <T> boolean hasItems(List<T> list) {
        return Conditions.isNonEmpty(list);
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return Conditions.isEmpty(list);
    }

    public static boolean isNotNull(Object object) {
        return Conditions.isNonNull(object);
    }

    public static boolean isNull(Object object) {
        return Conditions.isNull(object);
    }
}
