package com.valsaro.minebex.utils;

/**
 * {@link PrefUtils} under the name these callers use.
 */
public class SharedPrefsUtils extends PrefUtils {
}
