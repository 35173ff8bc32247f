/*
 * Holds one process-wide network strength value in a public mutable field, reached through
 * getInstance and starting at 1.
 */
package com.valsaro.minebex.netlibrary.status;

/**
 * 网络强度：1 为已连接，10 为未连接（启动时按连接状态设置）
 */
public final class NetworkStrengthManager {

    public int strength = 1;

    private static final NetworkStrengthManager INSTANCE = new NetworkStrengthManager();

    private NetworkStrengthManager() {
    }

    public static NetworkStrengthManager getInstance() {
        return INSTANCE;
    }
}
