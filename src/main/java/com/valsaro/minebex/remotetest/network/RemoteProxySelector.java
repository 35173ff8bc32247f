/*
 * A ProxySelector sends every URI through one HTTP proxy at the stored host and port. The static
 * createProxy can also be used on its own to build that proxy.
 */
package com.valsaro.minebex.remotetest.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * 代理选择器
 */
public final class RemoteProxySelector extends ProxySelector {

    private String host;

    private String port;

    @Override
    public List<Proxy> select(URI uri) {
        // The URI is ignored, so all destinations get the same single proxy.
        return Collections.singletonList(createProxy(host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        String.format("RemoteTestProxySelector/connectFailed uri=%s, error=%s", uri.getPath(), ioe.toString());
    }

    /**
     * 创建代理
     * @param host ip
     * @param port port
     * @return proxy
     */
    public final static Proxy createProxy(String host, String port) {
        // The port string is parsed with Integer.valueOf, so "8888" gives 8888. Non-numeric text
        // throws NumberFormatException, and a value outside 0 to 65535 makes InetSocketAddress
        // throw IllegalArgumentException.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.valueOf(port)));
    }

}
