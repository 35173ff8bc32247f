/*
 * OkHttp interceptor that moves each request to its HttpsGate URL and adds a User-Agent. When
 * Logger debug fields are set, it also points the request at a fixed or configured address and
 * keeps the original host in a header. It then sends the request, records time or failure per host
 * through SslHealthReporter, and on an SSL exception retries once over the downgraded URL. If no
 * attempt yields a response, the original request is sent unchanged.
 */
package com.valsaro.minebex.net;

import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GatewayInterceptor implements Interceptor {

    /**
     * Only getAppName is used here; the other callbacks supply a gateway URL whose scheme follows
     * ConfigManager's https flag, the stored secure session, the current user id (0 with no user)
     * and a verify-dialog flag.
     */
    private static BaseApiRequest.ApiConfig gatewayConfig = new BaseApiRequest.ApiConfig() {
        @Override
        public String getGatewayUrl() {
            return ConfigManager.getInstance().isUseHttps() ? "https://api.shop.example/gateway/route" : "http://api.shop.example/gateway/route";
        }

        @Override
        public String getSession() {
            return PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo user = UserManager.getUser();
            return user != null ? user.mUId :0;
        }

        @Override
        public String getAppName() {
            return "ShopApp";
        }

        @Override
        public boolean isVerifyDialogEnabled() {
            return true;
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String url = request.urlString();

        String httpsUrl = HttpsGate.turn(url);
        builder.url(httpsUrl);

        // The app name is concatenated into the pattern, so the single %s receives the app
        // version, giving "<name>/<version> (Android)".
        builder.addHeader("User-Agent", String.format(gatewayConfig.getAppName() + "/%s (Android)", DeviceInfo.getAppVersion(AppHelper.getApplication())));

        // A non-empty Logger.tag wins over Logger.prefix and must parse as an integer: 2 picks one
        // address, any other value picks the other. Logger.printStack leaves the URL alone, but
        // the HX-BETA cookie is still added.
        if(!TextUtils.isEmpty(Logger.tag)) {
            if (!Logger.printStack) {
                if (Integer.parseInt(Logger.tag) == 2) {
                    rewriteHost(builder, request.urlString(), "203.0.113.10");
                } else {
                    rewriteHost(builder, request.urlString(), "203.0.113.20");
                }
            }
            builder.addHeader("Cookie","HX-BETA=" + Logger.tag);
        } else if(!TextUtils.isEmpty(Logger.prefix)){
            // In this branch the authority becomes Logger.prefix itself, and no cookie is sent.
            if (!Logger.printStack) {
                rewriteHost(builder, request.urlString(), Logger.prefix);
            }
        }

        Request gateWayRequest = builder.build();

        Response response = null;
        try {
            long startTime = System.currentTimeMillis();
            response = chain.proceed(gateWayRequest);
            long costTime = System.currentTimeMillis() - startTime;
            // The protocol bucket follows the rewritten URL's scheme, while the host key comes
            // from the original URL.
            if(HttpsGate.isHttpsURL(httpsUrl)) {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTPS,HttpsGate.getHostName(url),costTime,response,null);
            } else {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTP,HttpsGate.getHostName(url),costTime,response,null);
            }
        } catch (Throwable t) {
            if (SslErrors.isSslException(t)) {
                // The downgrade starts from the built request's URL, which may already carry a
                // rewritten authority. Reusing the same builder keeps every header added above.
                String httpsGateUrl = gateWayRequest.urlString();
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
            // The failure is recorded even when the retry succeeds, with zero time and no
            // response, so it counts only toward failure messages.
            if(HttpsGate.isHttpsURL(httpsUrl)) {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTPS,HttpsGate.getHostName(url),0l,null,t);
            } else {
                SslHealthReporter.recordResult(SslHealthReporter.TYPE_HTTP,HttpsGate.getHostName(url),0l,null,t);
            }
        }

        // Reached only when the first attempt threw and no retry produced a response; this call is
        // outside the try, so its exception propagates.
        if (response == null) {
            response = chain.proceed(request);
        }

        return response;
    }

    /**
     * The "host" header keeps the original host, and the URL authority is replaced by targetHost
     * with the path and query kept. Any original port goes with the old authority unless
     * targetHost carries one.
     */
    private void rewriteHost(Request.Builder builder, String url, String targetHost) {
        Uri uri = Uri.parse(url);
        builder.addHeader("host", uri.getHost());
        builder.url(uri.buildUpon().encodedAuthority(targetHost).toString());
    }
}
