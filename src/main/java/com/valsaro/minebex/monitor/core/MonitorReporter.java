/*
 * flush passes the application to ReporterManager's init on each call and then calls flushAll on
 * the returned object.
 */
package com.valsaro.minebex.monitor.core;

import com.minebex.android.reporter.ReporterManager;
import com.valsaro.minebex.AppGlobals;

/**
 * 监控数据上报
 */
public final class MonitorReporter {

    private MonitorReporter() {
    }

    /**
     * 应用退到后台时调用：把各上报会话中积压的监控数据立即发出，不等定时上报
     */
    public static void flush() {
        ReporterManager.getInstance().init(AppGlobals.getApplication()).flushAll();
    }
}
