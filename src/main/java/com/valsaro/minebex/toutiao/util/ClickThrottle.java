/*
 * Reports whether a call comes within 500 ms of the previous call. The shared timestamp starts at
 * 0, so a first call is not rapid.
 */
package com.valsaro.minebex.toutiao.util;

/**
 * 点击节流
 */
public class ClickThrottle {

    private static long lastClickTime;

    // 与上次调用间隔不超过 500ms 视为快速连续点击
    public synchronized static boolean isRapidClick() {
        long curTime = System.currentTimeMillis();
        boolean isRapidClick = curTime - lastClickTime <= 500;
        // This is updated even on rapid calls, so clicks every 400 ms keep returning true.
        lastClickTime = curTime;
        return isRapidClick;
    }
}
