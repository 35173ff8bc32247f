/*
 * Checks that a list is non-null and non-empty, logging an error for each failing case.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.utils.Logger;

import java.util.List;

public class ListChecker {

    /**
     * 判断数据是否有效
     */
    public static boolean isValidList(List data) {
        if (data == null) {
            Logger.error("MartShowConditions", "list is null");
            return false;
        } else if (data.size() == 0 || data.isEmpty()) {
            Logger.error("MartShowConditions", "list size is zero");
            return false;
        } else {
            return true;
        }
    }
}
