package com.valsaro.android.imageloader.okhttp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The address the image loader's OkHttp client connects to for a host: the first address the
 * system resolver gives, or null when the host cannot be resolved.
 */
public final class OkHttpDns {

    private OkHttpDns() {
    }

    public static String resolve(String host) {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
            return addresses.isEmpty() ? null : addresses.get(0).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
