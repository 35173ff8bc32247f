/*
 * Builds an HTTP proxy from the http.proxyHost and http.proxyPort system properties, or a direct
 * connection when no host is set; the selector returns that single proxy for every URI and ignores
 * connection failures.
 */
package com.valsaro.minebex.netlibrary;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * 当系统设置有代理时，选择系统代理
 */
public class SystemProxySelector extends ProxySelector {
    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(getSystemProxy());
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    public static Proxy getSystemProxy() {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // The port is not checked, so a host with a missing or non-numeric port throws
        // NumberFormatException.
        if (TextUtils.isEmpty(host))
            return Proxy.NO_PROXY;
        else
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.valueOf(portStr)));
    }
}
