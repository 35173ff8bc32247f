/*
 * Sends each request in its HttpsGate form and records time or failure per host with
 * SslHealthReporter. On an SSL exception it retries once over the downgraded URL. If nothing
 * yields a response, the original request is sent unchanged.
 */
package com.valsaro.minebex.net;

import com.valsaro.android.httpsgate.HttpsGate;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 出现ssl异常时，使用非加密协议重新访问请求接口
 */
public class SslFallbackInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String url = request.urlString();

        String httpsUrl = HttpsGate.turn(url);
        builder.url(httpsUrl);
        // The built request is kept so the retry downgrades exactly the URL that failed.
        Request httpsRequest = builder.build();

        Response response = null;
        try {
            long startTime = System.currentTimeMillis();
            response = chain.proceed(httpsRequest);
            long costTime = System.currentTimeMillis() - startTime;
            if(HttpsGate.isHttpsURL(httpsUrl)) {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTPS,HttpsGate.getHostName(url),costTime,response,null);
            } else {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTP,HttpsGate.getHostName(url),costTime,response,null);
            }

        } catch (Throwable t) {
            if (SslErrors.isSslException(t)) {
                // A retry happens only for an https URL; a plain http URL that failed goes
                // straight to the final fallback below.
                String httpsGateUrl = httpsRequest.urlString();
                String downgradeUrl = httpsGateUrl;
                if (HttpsGate.isHttpsURL(httpsGateUrl)) {
                    downgradeUrl = HttpsGate.turnOff(httpsGateUrl);
                    builder.url(downgradeUrl);
                    try {
                        response = chain.proceed(builder.build());
                    } catch (Throwable throwable) {
                        // ignore
                    }
                }
            }
            // This is recorded as a failure even after a successful retry, with zero time and no
            // response.
            if(HttpsGate.isHttpsURL(httpsUrl)) {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTPS,HttpsGate.getHostName(url),0l,null,t);
            } else {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTP,HttpsGate.getHostName(url),0l,null,t);
            }
        }

        // This call is outside the try, so an exception from this last attempt reaches the caller.
        if (response == null) {
            response = chain.proceed(request);
        }

        return response;
    }
}
