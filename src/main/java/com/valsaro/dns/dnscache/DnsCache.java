/*
 * Process-wide cache of host resolutions on top of HttpDnsManager. lookup splits a URL or bare
 * host, filters out hosts that need no resolution or are not whitelisted, reads or refreshes the
 * cached records, and returns fresh copies with the host and, for URLs, an ip-based URL filled in.
 * preload runs the same lookup on a background thread, and the optional polling timer re-resolves
 * every cached host at a fixed period. The cache map is the only state shared by caller threads,
 * preload threads and the timer thread.
 */
package com.valsaro.dns.dnscache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 域名解析缓存：lookup 先查缓存，过期或没有时经 HttpDnsManager 解析；开启轮询后定时刷新已缓存的域名。
 */
public class DnsCache {

    private static DnsCache sInstance;

    /**
     * Concurrent map because caller threads, preload threads and the timer thread all read and
     * write it; values are the arrays HttpDnsManager returned, never modified here.
     */
    private final Map<String, DnsRecord[]> cache = new ConcurrentHashMap<>();

    /**
     * 轮询刷新的定时器，未开启时为 null
     */
    public Timer pollingTimer;
    /**
     * Five minutes, 300000 ms, used as both the first delay and the period; it is read only when
     * startPolling runs, so change it before that.
     */
    public long pollingIntervalMillis = 5 * 60 * 1000L;

    /**
     * 允许解析的域名，为 null 时不限
     */
    public Set<String> hostWhiteList;

    /**
     * 应用启动时建立缓存
     */
    public static synchronized void init(Context context) {
        getInstance();
    }

    public static synchronized DnsCache getInstance() {
        if (sInstance == null) {
            sInstance = new DnsCache();
        }
        return sInstance;
    }

    /**
     * 解析 url（或单独的域名）中的域名。传入 url 时，记录的 url 是把域名换成 ip 后的地址；
     * 不需要解析（如本身就是 ip）或解析失败时返回 null
     */
    public DnsRecord[] lookup(String urlOrHost) {
        if (TextUtils.isEmpty(urlOrHost)) {
            return null;
        }
        // Anything containing :// is parsed as a URL and its host taken; otherwise the whole
        // string is the host. A URL without a host gives a null host, which isExcludedHost treats
        // as excluded.
        boolean isUrl = urlOrHost.contains("://");
        Uri uri = isUrl ? Uri.parse(urlOrHost) : null;
        String host = isUrl ? uri.getHost() : urlOrHost;
        if (DnsUtils.isExcludedHost(host)) {
            return null;
        }
        if (hostWhiteList != null && !hostWhiteList.contains(host)) {
            return null;
        }
        DnsRecord[] records = resolveHost(host);
        if (records == null) {
            return null;
        }
        // Builds new records instead of touching the cached ones, so adding host and url never
        // changes what other callers see in the cache.
        DnsRecord[] result = new DnsRecord[records.length];
        for (int i = 0; i < records.length; i++) {
            DnsRecord record = new DnsRecord();
            record.host = host;
            record.ip = records[i].ip;
            record.ttl = records[i].ttl;
            record.queryTime = records[i].queryTime;
            if (isUrl) {
                String authority = record.ip.contains(":") ? "[" + record.ip + "]" : record.ip;
                if (uri.getPort() != -1) {
                    authority += ":" + uri.getPort();
                }
                record.url = uri.buildUpon().encodedAuthority(authority).build().toString();
            }
            result[i] = record;
        }
        return result;
    }

    private DnsRecord[] resolveHost(String host) {
        DnsRecord[] records = cache.get(host);
        // Only the first record is checked for expiry, because HttpDnsManager gives every record
        // of one lookup the same queryTime and ttl. When the refresh fails, null is returned even
        // though the expired entry stays in the cache.
        if (records == null || records.length == 0 || records[0].isExpired()) {
            records = HttpDnsManager.getInstance().lookup(host);
            if (records != null) {
                cache.put(host, records);
            }
        }
        return records;
    }

    /**
     * 在后台预先解析这些域名并放入缓存
     */
    public void preload(final String[] hosts) {
        if (hosts == null) {
            return;
        }
        // Each call starts its own thread; hosts go through lookup, so exclusions and the
        // whitelist apply, and empty entries are skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : hosts) {
                    if (!TextUtils.isEmpty(host)) {
                        lookup(host);
                    }
                }
            }
        }, "dns-preload").start();
    }

    /**
     * 定时重新解析已缓存的域名
     */
    public synchronized void startPolling() {
        // Cancelling any earlier timer first keeps a single polling timer, whatever the number of
        // calls.
        stopPolling();
        // Daemon timer thread, so polling alone does not keep the runtime alive.
        pollingTimer = new Timer("dns-polling", true);
        pollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Refreshes every cached host whether expired or not; the map's iteration
                // tolerates the puts made inside the loop, and a failed lookup leaves the old
                // records in place.
                for (String host : cache.keySet()) {
                    DnsRecord[] records = HttpDnsManager.getInstance().lookup(host);
                    if (records != null) {
                        cache.put(host, records);
                    }
                }
            }
        }, pollingIntervalMillis, pollingIntervalMillis);
    }

    public synchronized void stopPolling() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }
}
