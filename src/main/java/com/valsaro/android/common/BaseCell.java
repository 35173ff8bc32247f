package com.valsaro.android.common;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 通用界面状态：当前是否为夜间模式。
 */
public class BaseCell {

    /**
     * True only when the app's night mode is set to MODE_NIGHT_YES.
     */
    public static boolean isNightMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }
}
