/*
 * Callback that receives one event as an event type string plus a second string, kv.
 */
package com.valsaro.minebex.analyse;

/**
 * 统计模块的事件日志监听
 */
public interface AnalyseListener {

    void onEvent(String eventType, String kv);
}
