/*
 * Single-method callback that is handed log text as one string.
 */
package com.valsaro.minebex.rtlog;

/**
 * 接收已上报事件的日志
 */
public interface LogListener {

    void onLog(String log);
}
