/*
 * Null-and-empty checks for lists, maps and single objects. Each failed check logs a warning
 * through Logger before returning false. Each negative method simply inverts its positive
 * counterpart, so it also logs whenever it returns true.
 */
package com.valsaro.minebex.marshowlibs;

import com.valsaro.minebex.utils.Logger;

import java.util.List;
import java.util.Map;

public final class Conditions {

    public static boolean isListValid(List list) {
        if (list == null) {
            Logger.warn("Conditions", "list is null");
            return false;
        }
        if (list.size() == 0 || list.isEmpty()) {
            Logger.warn("Conditions", "list size is zero");
            return false;
        }
        return true;
    }

    /**
     * This returns true for a null list as well as an empty one, and logs in both cases.
     */
    public static boolean isListEmpty(List list) {
        return !isListValid(list);
    }

    public static boolean isNotNull(Object object) {
        if (object == null) {
            Logger.warn("Conditions", "object is null");
            return false;
        }
        return true;
    }

    public static boolean isNull(Object object) {
        return !isNotNull(object);
    }

    public static boolean isMapValid(Map map) {
        if (map == null) {
            Logger.warn("Conditions", "map is null");
            return false;
        }
        if (map.size() == 0 || map.isEmpty()) {
            Logger.warn("Conditions", "map size is zero");
            return false;
        }
        return true;
    }

    /**
     * This returns true for a null map as well as an empty one, and logs in both cases.
     */
    public static boolean isMapEmpty(Map map) {
        return !isMapValid(map);
    }
}
