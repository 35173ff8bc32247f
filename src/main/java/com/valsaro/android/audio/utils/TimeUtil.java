/*
 * Formats second counts as zero-padded clock strings and reads the stored play mode from
 * preferences.
 */
package com.valsaro.android.audio.utils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

public final class TimeUtil {

    /**
     * 3725 seconds gives 01:02:05, and zero or negative input gives 00:00:00; hours are not
     * capped, so 360000 gives 100:00:00.
     */
    public static String formatDuration(int second) {
        if (second <= 0) {
            return "00:00:00";
        }
        return padTwoDigits(second / 3600)
                + ":" + padTwoDigits(second / 60 % 60)
                + ":" + padTwoDigits(second % 60);
    }

    public static String padTwoDigits(int value) {
        // Only 0 to 9 get a leading zero, so -5 stays "-5" and 123 stays "123".
        return (value >= 0 && value < 10) ? "0" + Integer.toString(value) : String.valueOf(value);
    }

    public static String domain;

    public static int getPlayMode() {
        return PreferenceUtils.getInt2(AppGlobals.getApplication(), "qingting_play_mode");
    }

}
