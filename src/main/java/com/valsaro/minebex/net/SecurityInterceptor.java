/*
 * Adds a sign query parameter to gateway requests, computed from the existing query parameters,
 * and leaves every other request unchanged.
 */
package com.valsaro.minebex.net;

import com.valsaro.minebex.utils.SecurityUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关请求（带 method 参数）签名：按参数名排序拼接后取 md5（大写）作为 sign，同 BaseApiRequest
 */
public class SecurityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Requests without method are not gateway calls, and requests that already carry sign are
        // passed through so they are never signed twice.
        if (url.queryParameter("method") == null || url.queryParameter("sign") != null) {
            return chain.proceed(request);
        }
        QueryParams params = new QueryParams();
        for (String name : url.queryParameterNames()) {
            // queryParameter returns the first value, so a repeated name contributes only its
            // first value.
            params.put(name, url.queryParameter(name));
        }
        String sign = SecurityUtils.md5(params.buildQuery(true), true);
        // sign is appended after hashing, so it is never part of the signed string.
        HttpUrl signed = url.newBuilder().addQueryParameter("sign", sign.toUpperCase()).build();
        return chain.proceed(request.newBuilder().url(signed).build());
    }
}
