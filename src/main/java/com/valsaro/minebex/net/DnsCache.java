/*
 * Process-wide map from host name to the text form of the first address a lookup returned.
 * cacheHost writes the map, and getResolvedHost reads it back, returning a placeholder label when
 * no address is stored.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsCache {

    private static final Map<String,String> hostAddresses = new HashMap<>();

    /**
     * 缓存第一个ip
     */
    public static void cacheHost(String host,List<InetAddress> inetAddresses) {
        if(inetAddresses != null && inetAddresses.size() > 0) {
            InetAddress inetAddress = inetAddresses.get(0);
            hostAddresses.put(host,inetAddress.getHostAddress());
        }
    }

    /**
     * 获取本地缓存第一个ip
     */
    public static String getResolvedHost(String host) {
        String address = hostAddresses.get(host);
        // Null and empty both count as missing; the label then depends on the proxy flag that
        // HybridDns last set.
        if(TextUtils.isEmpty(address)) {
            if (HybridDns.isProxyDetected()) {
                address = "连接代理";
            } else {
                address = "暂未解析";
            }
        }
        return address;
    }
}
