/*
 * Allows HTTPS capture for debugging whenever Logger debugging is on, otherwise only when the
 * bb_charles_https_enable preference is set, with false as default.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.AppGlobals;

public final class HttpsDebugUtils {
    public static boolean isCharlesHttpsEnabled() {
        // 全局调试模式下返回捕捉标记为true
        if(Logger.enabled){
            return true;
        }

        // 开启了HTTPS捕捉开关时返回true
        boolean enableHttpsCapture = PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(),
                "bb_charles_https_enable",
                false);
        return enableHttpsCapture;
    }
}
