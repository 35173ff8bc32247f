/*
 * Detects a repeat call within one second using a single timestamp shared across the process.
 */
package com.valsaro.minebex.utils;

public final class ClickThrottle {
    private static long lastClickTime;

    /**
     * 判断是否是快速点击事件
     *
     * @return true:是
     */
    public static boolean isRapidClick() {
        long current = System.currentTimeMillis();
        // The timestamp starts at 0, so the first call returns false. Every call updates it, even
        // one judged rapid.
        boolean rapidClick = current - lastClickTime < 1000;
        lastClickTime = current;
        return rapidClick;
    }
}
