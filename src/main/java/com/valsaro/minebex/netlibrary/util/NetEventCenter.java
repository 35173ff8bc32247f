/*
 * Holds one process-wide EventListener in a public field of the instance returned by getInstance.
 */
package com.valsaro.minebex.netlibrary.util;

/**
 * 网络库的事件（诊断、网络信息）交给应用设置的 listener 处理
 */
public final class NetEventCenter {

    public interface EventListener {
        /**
         * @param level android.util.Log 的级别
         */
        int onEvent(String tag, String msg, int level);

        boolean isEnabled();
    }

    /**
     * Null until assigned, and assigning replaces the previous listener, so only one listener is
     * held at a time.
     */
    public EventListener listener;

    private static final NetEventCenter INSTANCE = new NetEventCenter();

    private NetEventCenter() {
    }

    public static NetEventCenter getInstance() {
        return INSTANCE;
    }
}
