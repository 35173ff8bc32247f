/*
 * Rebuilds the shared RequestSender with Proxy.NO_PROXY; RemoteWebSocketClient calls this when its
 * connection closes.
 */
package com.valsaro.minebex.remotetest.network;

import com.valsaro.minebex.netlibrary.RequestSender;

import java.net.Proxy;

/**
 * 重新初始化网络，不使用代理
 */
public final class NetworkSetup {

    public static void initNetwork() {
        RequestSender.reset();
        RequestSender.setProxy(Proxy.NO_PROXY);
        RequestSender.rebuild();
    }

}
