/*
 * An OkHttp interceptor that rewrites only the URL. Requests without a method query parameter pass
 * through untouched; the others go on with any missing common parameters appended.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网关请求（带 method 参数）补上公共参数：session（已登录时）、timestamp、client_info，已有的不覆盖
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (url.queryParameter("method") == null) {
            return chain.proceed(request);
        }
        HttpUrl.Builder builder = url.newBuilder();
        String session = PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
        // No session is added when the stored one is empty, so logged-out requests carry none.
        if (!TextUtils.isEmpty(session) && url.queryParameter("session") == null) {
            builder.addQueryParameter("session", session);
        }
        if (url.queryParameter("timestamp") == null) {
            // Server time in milliseconds is cut to whole seconds; for example, 12345678 becomes
            // 12345.
            builder.addQueryParameter("timestamp", String.valueOf(TimeUtils.getServerTimeMillis() / 1000));
        }
        if (url.queryParameter("client_info") == null) {
            builder.addQueryParameter("client_info", DeviceInfo.getClientInfo());
        }
        // A new request is built because OkHttp requests are immutable.
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
