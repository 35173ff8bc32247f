/*
 * Decides whether a value is empty: null, empty text, an empty collection, an empty map or an
 * empty object array. Any other object, primitive arrays included, counts as non-empty.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtils {

    public static boolean isEmpty3(Object info) {
        if (info == null) {
            return true;
        }
        if (info instanceof CharSequence) {
            return ((CharSequence) info).length() == 0;
        }
        if (info instanceof Collection) {
            return ((Collection<?>) info).isEmpty();
        }
        if (info instanceof Map) {
            return ((Map<?, ?>) info).isEmpty();
        }
        // An array is empty when it has no elements or when every element is empty by this same
        // test, applied recursively. For example, {null, ""} is empty, while {null, "a"} is not.
        if (info instanceof Object[]) {
            Object[] array = (Object[]) info;
            if (array.length == 0) {
                return true;
            }

            for (int i = 0; i < array.length; i++) {
                if (!isEmpty3((Object) array[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
