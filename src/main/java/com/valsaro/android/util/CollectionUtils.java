package com.valsaro.android.util;

import java.util.List;

/**
 * {@link com.valsaro.minebex.toutiao.util.CollectionUtils} under the name these callers use.
 */
public class CollectionUtils extends com.valsaro.minebex.toutiao.util.CollectionUtils {

    public static boolean isListNotEmpty(List<?> list) {
        return isNotEmpty(list);
    }
}
