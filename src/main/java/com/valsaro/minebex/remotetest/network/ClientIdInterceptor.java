/*
 * An OkHttp interceptor adds an X-Remote-Client-Id header, set to the device udid, to every
 * request passing through it. RemoteWebSocketClient installs its one shared instance into
 * RequestSender when a connection opens.
 */
package com.valsaro.minebex.remotetest.network;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加设备id请求头
 */
public final class ClientIdInterceptor implements Interceptor {

    private static ClientIdInterceptor instance;

    /**
     * A single instance matters because onOpen checks list membership with contains. Since equals
     * is not overridden, that check uses identity, so a second instance would be added again.
     */
    public static ClientIdInterceptor getInstance() {
        if (instance == null) {
            instance = new ClientIdInterceptor();
        }
        return instance;
    }

    private ClientIdInterceptor() {}

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder()
                .header("X-Remote-Client-Id", DeviceInfo2.getUdid(AppGlobals.getApplication()));
        return chain.proceed(builder.build());
    }
}
