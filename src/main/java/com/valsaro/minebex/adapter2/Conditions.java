/*
 * Null and emptiness checks that log a warning under the "Conditions" tag whenever a check fails.
 * The negated variants call the positive ones, so they log the same warnings.
 */
package com.valsaro.minebex.adapter2;

import com.valsaro.minebex.utils.Logger;

import java.util.List;

/**
 * 一些条件检查
 */
public class Conditions {

    /**
     * Returns true only for a non-null list with at least one element. A null list and an empty
     * list each log a distinct warning before returning false.
     */
    public static boolean isListNotEmpty(List list) {
        boolean result = false;
        if (list == null) {
            Logger.warn("Conditions", "list is null");
        } else if (list.size() == 0 || list.isEmpty()) {
            Logger.warn("Conditions", "list size is zero");
        } else {
            result = true;
        }
        return result;
    }

    public static boolean isListEmpty(List list) {
        return !isListNotEmpty(list);
    }

    public static boolean isNotNull(Object obj) {
        boolean result = true;
        if (obj == null) {
            Logger.warn("Conditions", "object is null");
            result = false;
        }
        return result;
    }

    public static boolean isNull(Object obj) {
        return !isNotNull(obj);
    }
}
