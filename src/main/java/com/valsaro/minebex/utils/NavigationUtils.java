package com.valsaro.minebex.utils;

/**
 * {@link IntentUtils} under the name these callers use.
 */
public class NavigationUtils extends IntentUtils {
}
