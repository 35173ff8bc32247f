/*
 * Holds IM constants behind static getters: a session tag and a 10-minute delay (10 * 60 * 1000 =
 * 600,000 ms), which MsgService waits after an activity pauses before disconnecting.
 */
package com.valsaro.minebex.im;

/**
 * im模块私有常量
 */

public final class ImConstants {

    private static String sessionTag = "abd";

    /**
     * 延时断连，之后被唤醒就取消掉任务
     */
    private static int reconnectDelay = 10 * 60 * 1000;

    public static String getSessionTag() {
        return sessionTag;
    }

    public static int getReconnectDelay() {
        return reconnectDelay;
    }
}
