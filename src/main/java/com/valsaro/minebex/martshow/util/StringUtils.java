package com.valsaro.minebex.martshow.util;

public class StringUtils {

    /**
     * Null and "" count as empty; blanks do not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
