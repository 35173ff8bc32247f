package com.valsaro.android.utils;

/**
 * {@link com.valsaro.minebex.toutiao.util.CollectionUtils} under the name these callers use.
 */
public class CollectionUtils extends com.valsaro.minebex.toutiao.util.CollectionUtils {
}
