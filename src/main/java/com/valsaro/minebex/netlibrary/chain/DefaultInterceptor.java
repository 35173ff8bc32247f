/*
 * Adds an app User-Agent header to requests that lack one, then passes them on unchanged
 * otherwise.
 */
package com.valsaro.minebex.netlibrary.chain;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.DeviceInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器链的最后一环：没有 User-Agent 的请求带上应用的（同 BaseApiRequest）
 */
public final class DefaultInterceptor implements Interceptor {

    public static final DefaultInterceptor INSTANCE = new DefaultInterceptor();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private DefaultInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only missing headers are filled, so a User-Agent set by the caller is kept; with version
        // 3.2.1 the value is ShopApp/3.2.1 (Android).
        if (request.header("User-Agent") == null) {
            request = request.newBuilder()
                    .header("User-Agent", "ShopApp/" + DeviceInfo.getAppVersion(AppHelper.getApplication()) + " (Android)")
                    .build();
        }
        return chain.proceed(request);
    }
}
