/*
 * Static helpers that decide which hosts bypass HTTP DNS and turn recorded ips into plain
 * addresses for InetAddress.
 */
package com.valsaro.dns.dnscache;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 解析用到的工具方法。
 */
public class DnsUtils {

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");

    /**
     * 不走 HTTP DNS 的域名：本身就是 ip 的地址和 localhost
     */
    public static boolean isExcludedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        // Any colon marks an IPv6 literal, bracketed or not; the IPv4 pattern needs four
        // dot-separated groups of one to three digits.
        return "localhost".equalsIgnoreCase(host) || IPV4.matcher(host).matches() || host.contains(":");
    }

    /**
     * 记录中的 ip 可能带有 IPv6 的方括号，去掉后可直接用于 InetAddress
     */
    public static String toHostAddress(String ip) {
        if (ip == null) {
            return null;
        }
        String address = ip.trim();
        if (address.startsWith("[") && address.endsWith("]")) {
            address = address.substring(1, address.length() - 1);
        }
        return address;
    }
}
