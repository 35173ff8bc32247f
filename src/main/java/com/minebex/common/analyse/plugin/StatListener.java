/*
 * Receives statistics messages as plain strings.
 */
package com.minebex.common.analyse.plugin;

/**
 * 统计信息输出
 */
public interface StatListener {

    void onStat(String message);
}
