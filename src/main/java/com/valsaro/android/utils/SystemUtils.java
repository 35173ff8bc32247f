package com.valsaro.android.utils;

import android.os.Build;

import com.valsaro.minebex.member.common.RomUtils;

/**
 * System capability checks.
 */
public final class SystemUtils {

    /**
     * Whether the status bar can show dark icons: Android 6.0+ through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
     * or MIUI through its own window flag.
     */
    public static boolean isDarkStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomUtils.isRom("MIUI");
    }
}
