/*
 * Reads a single boolean preference through PreferenceUtils.getBoolean2, using the application
 * context.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.AppGlobals;

public final class JingleUtils {
    public static boolean isJingleOpen() {
        return PreferenceUtils.getBoolean2(AppGlobals.getApplication(), "minebex_jingle_isopen");
    }
}
