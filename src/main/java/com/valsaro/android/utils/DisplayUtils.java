package com.valsaro.android.utils;

/**
 * {@link com.valsaro.minebex.utils.DisplayUtils} under the name these callers use.
 */
public class DisplayUtils extends com.valsaro.minebex.utils.DisplayUtils {
}
