/*
 * Classifies text as an IP literal: it trims and strips brackets through DnsUtils.toHostAddress,
 * range-checks each IPv4 group and applies a character test for IPv6.
 */
package com.valsaro.dns.dnscache;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 判断一段文字是否为 IP 地址（IPv4 点分十进制，或 IPv6 文本形式，可带方括号）
 */
public final class IpAddressValidator {

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]+$");

    private IpAddressValidator() {
    }

    public static boolean isIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String address = DnsUtils.toHostAddress(ip);
        if (IPV4.matcher(address).matches()) {
            for (String part : address.split("\\.")) {
                if (Integer.parseInt(part) > 255) {
                    return false;
                }
            }
            return true;
        }
        return address.contains(":") && IPV6.matcher(address).matches();
    }
}
