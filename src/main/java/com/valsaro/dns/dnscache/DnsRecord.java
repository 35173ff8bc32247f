package com.valsaro.dns.dnscache;

/**
 * 一条解析结果：域名 host 对应的 ip；由 url 解析时，url 是把域名换成 ip 之后的地址（原域名放在 Host 头里）。
 */
public class DnsRecord {
    public String host;
    public String ip;
    public String url;
    /**
     * 有效期（秒）
     */
    public long ttl;
    /**
     * 解析的时间（毫秒）
     */
    public long queryTime;

    public boolean isExpired() {
        return System.currentTimeMillis() - queryTime > ttl * 1000L;
    }
}
