/* Stand-in for Apache HttpClient's org.apache.http.conn.util.InetAddressUtils (absent from android-all): the IPv4 check. */
package org.apache.http.conn.util;

import java.util.regex.Pattern;

public class InetAddressUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public static boolean isIPv4Address(String input) {
        return IPV4.matcher(input).matches();
    }
}
