/*
 * OkHttp Dns that picks a resolver in priority order. Debug overrides from Logger.tag or
 * Logger.prefix come first, then a fixed address when Logger logging and httpLog are on, then
 * HttpDnsManager when the configured DNS type is non-zero, and finally the system resolver. Each
 * override is skipped while a proxy is detected, and every proxy check that runs refreshes the
 * static flag DnsCache reads.
 */
package com.valsaro.minebex.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.dns.dnscache.DnsUtils;
import com.valsaro.dns.dnscache.HttpDnsManager;
import com.squareup.okhttp.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 混合dns解析 优先httpdns
 */
public class HybridDns implements Dns {

    private static final Dns systemDns = Dns.SYSTEM;

    /**
     * Result of the most recent detectProxy call; stays false until a check runs with a non-null
     * context.
     */
    private static boolean proxyDetected;

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // Any Throwable, including a parse error from Logger.tag, becomes a bare
        // UnknownHostException.
        try {
            List<InetAddress> lookupResult = resolveHost(host);
            DnsCache.cacheHost(host,lookupResult);
            if (!DnsUtils.isExcludedHost(host)) {
                DnsCache.cacheHost(host,lookupResult);
            }
            return lookupResult;
        } catch (Throwable throwable) {
            throw new UnknownHostException();
        }
    }

    private List<InetAddress> resolveHost(String host) throws UnknownHostException {
        List<InetAddress> result = null;

        // With printStack set, this branch uses the system resolver. Otherwise tag 2 maps every
        // host to one address and any other integer maps it to the other.
        if(!TextUtils.isEmpty(Logger.tag)
                && !detectProxy(AppHelper.getApplication())) {
            if (Logger.printStack) {
                result = systemDns.lookup(host);
                return result;
            }
            if (Integer.parseInt(Logger.tag) == 2) {
                result = Arrays.asList(InetAddress.getAllByName("203.0.113.10"));
            } else {
                result = Arrays.asList(InetAddress.getAllByName("203.0.113.20"));
            }
        } else if (!TextUtils.isEmpty(Logger.prefix) && !detectProxy(AppHelper.getApplication())) {
            if (Logger.printStack) {
                result = systemDns.lookup(host);
                return result;
            }
            // getAllByName returns a literal IP without a lookup; a host name in prefix is
            // resolved by the system.
            result =  Arrays.asList(InetAddress.getAllByName(Logger.prefix));
        } else if(Logger.enabled && Logger.httpLog
                && !detectProxy(AppHelper.getApplication())) {
            result = Arrays.asList(InetAddress.getAllByName("203.0.113.30"));
        } else {
            if(ConfigManager.getInstance().getDnsType() != 0
                    && !detectProxy(AppHelper.getApplication())){ //httpdns 解析
                // Excluded hosts skip HTTP DNS, and only the first record is used. An error or
                // empty answer leaves result null, so the system lookup below runs.
                if(!DnsUtils.isExcludedHost(host)) {
                    try {
                        DnsRecord[] records = HttpDnsManager.getInstance().lookup(host);
                        if (records != null && records.length > 0) {
                            DnsRecord record = records[0];
                            if (record != null)
                                result = Arrays.asList(InetAddress.getAllByName(DnsUtils.toHostAddress(record.ip)));
                        }
                    } catch (Throwable th) {
                        result = null;
                    }
                }
            }

            if (result == null) {
                result = systemDns.lookup(host);
            }
        }
        return result;
    }

    private static boolean detectProxy(Context context) {
        boolean detected = false;
        if (context != null) {
            String proxyHost = null;
            int proxyPort = 0;
            // From API 14 the JVM proxy properties are read. A missing port becomes -1 and counts
            // as no proxy, so a host with port 8080 gives true and a host with no port gives
            // false. A non-numeric port throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                proxyHost = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                proxyHost = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }

            proxyDetected = !TextUtils.isEmpty(proxyHost) && proxyPort != -1;
            detected = proxyDetected;
        }
        return detected;
    }

    /**
     * Returns the stored flag without running a new check.
     */
    public static boolean isProxyDetected() {
        return proxyDetected;
    }

}
