/*
 * One global timestamp is shared by all callers, and a rejected click does not move it. E.g.
 * accepted at 1000 ms: 1500 is rapid, 1700 is not.
 */
package com.valsaro.minebex.utils;

/**
 * 防止快速点击工具
 */

public final class RapidClickGuard {

    private static long lastClick;

    /**
     * 距上次记录的点击在 (0, 666)ms 内返回 true；否则记录本次点击时间并返回 false
     */
    public static synchronized boolean isRapidClick() {
        long lastTime = lastClick;
        long curClick = System.currentTimeMillis();
        long diff = curClick - lastTime;
        if (0 < diff && diff < 666) {
            // 快速点击
            return true;
        } else {
            lastClick = curClick;
        }

        return false;
    }
}
