package com.valsaro.android.update.util;

import java.util.Locale;

/**
 * 更新提示用到的时间与大小换算
 */
public final class UIUtils {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private UIUtils() {
    }

    /**
     * True while less than one day has passed since the given epoch millis.
     */
    public static boolean isOneDay(long time) {
        return System.currentTimeMillis() - time < ONE_DAY;
    }

    /**
     * Size with one decimal in B, KB, MB or GB, e.g. 12582912 gives "12.0MB".
     */
    public static String getBytesInHuman(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + units[0] : String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
