/*
 * Singleton resolver that turns a host into DnsRecord entries by calling the system resolver
 * through InetAddress.getAllByName, one record per returned address. Every record from one lookup
 * shares the same queryTime and the fixed 300-second ttl, which DnsCache relies on when it checks
 * only the first record for expiry.
 */
package com.valsaro.dns.dnscache;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * HTTP DNS 解析。此处代替外部的 HTTP DNS 服务（本环境不访问其服务器）：按 DnsConfig 保存账号设置，
 * 解析经系统解析器完成，结果带有效期。
 */
public class HttpDnsManager {

    private static final long DEFAULT_TTL = 300;
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    /**
     * 账号设置是否为阿里云 HTTP DNS 的（其 serverUrl 格式）；解析仍经系统解析器完成
     */
    public static boolean aliyunEnabled;

    private DnsConfig.Builder config;

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    void setConfig(DnsConfig.Builder config) {
        this.config = config;
    }

    /**
     * 解析域名，每个地址一条记录；解析失败时返回 null
     */
    public DnsRecord[] lookup(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            DnsRecord[] records = new DnsRecord[addresses.length];
            long now = System.currentTimeMillis();
            for (int i = 0; i < addresses.length; i++) {
                DnsRecord record = new DnsRecord();
                record.host = host;
                record.ip = addresses[i].getHostAddress();
                // In seconds; DnsRecord.isExpired multiplies by 1000, so records expire 300000 ms
                // after queryTime.
                record.ttl = DEFAULT_TTL;
                record.queryTime = now;
                records[i] = record;
            }
            // An empty address array and an UnknownHostException both yield null, so callers treat
            // null as the one failure signal.
            return records.length > 0 ? records : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
