/*
 * Ties DNS polling to the ForegroundTask lifecycle, keeping no state of its own: every call reads
 * or drives the shared DnsCache singleton. startTask restarts polling, stopTask halts it,
 * isEnabled reads whether a polling timer exists, and the delay before a restart is the cache's
 * own polling interval.
 */
package com.valsaro.minebex.monitor.dnspolling;

import com.valsaro.minebex.monitor.app.ForegroundTask;
import com.valsaro.dns.dnscache.DnsCache;

public final class DnsPollingTask extends ForegroundTask {

    /**
     * Name returned by taskName(): the DnsCache simple class name followed by a polling suffix.
     */
    private static final String pollingTag = DnsCache.class.getSimpleName() + "_polling_task";

    /**
     * 创建 dns 轮询检测业务
     *
     * @return dns 轮询检测
     */
    public static DnsPollingTask create() {
        return new DnsPollingTask();
    }

    @Override
    public final void startTask() {
        DnsCache dnsCache = DnsCache.getInstance();
        // 如果业务本来是启动的，那么先停止，再重新启动
        if (dnsCache.pollingTimer != null) {
            dnsCache.stopPolling();
        }
        dnsCache.startPolling();
    }

    @Override
    public final void stopTask() {
        DnsCache.getInstance().stopPolling();
    }

    @Override
    public final boolean isEnabled() {
        // Reports true only while DnsCache.pollingTimer is null.
        return DnsCache.getInstance().pollingTimer == null;
    }

    @Override
    public final long restartDelayMillis() {
        return DnsCache.getInstance().pollingIntervalMillis;
    }

    @Override
    public final String taskName() {
        return pollingTag;
    }
}
