/*
 * Runs NetRequests through one shared OkHttp client, either asynchronously or blocking, and turns
 * non-2xx responses into ErrorTipExceptions with a readable message. init configures that client
 * with an SSL socket factory, a disk cache in the external cache directory, 30-second timeouts and
 * optionally the system proxy. When a request sets mLoadCacheIfNetError, a network or HTTP failure
 * falls back to its cached response, decompressed if it is gzip-encoded. Asynchronous outcomes go
 * to ResponseDispatcher on the main thread; blocking calls just return the response or null.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.netlibrary.cache.DiskCache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MyCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.RealResponseBody;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okio.GzipSource;
import okio.Okio;

/**
 * A client class wrap singular exemplar  to handle http request.
 */
public class NetClient {
    /**
     * One client shared by every call; init changes it in place, so only calls made afterwards see
     * the new settings.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every asynchronous delivery runs on the UI thread.
     */
    private static ResponseDispatcher dispatcher = new ResponseDispatcher(new Handler(Looper.getMainLooper()));
    /**
     * When false, calls are wrapped in MyCall instead of coming from client.newCall.
     */
    public static boolean useOkHttpCall = false;

    public static OkHttpClient getClient() {
        return client;
    }

    public static void init(Context context, boolean proxy) {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Default trust managers, so server certificates are validated
            sslContext.init(null, null, new SecureRandom());
            client.setSslSocketFactory(sslContext.getSocketFactory());
            // Cache size is 500 * 1024 * 1024 bytes, i.e. 500 MiB, under an "okhttp" subfolder.
            Internal.instance.setCache(client, new DiskCache(new File(context.getExternalCacheDir(), "okhttp"), 500 * 1024 * 1024));
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            client.setRetryOnConnectionFailure(true);
            // Pins the proxy read from system properties at this moment and also installs a
            // selector that reads them again for each URI.
            if (proxy) {
                client.setProxy(SystemProxySelector.getSystemProxy());
                client.setProxySelector(new SystemProxySelector());
            }
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Because the SSL setup comes first in the try, an exception there also skips the
            // cache, timeouts and proxy settings.
            e.printStackTrace();
        }
    }

    public static void enqueue2(final NetRequest netRequest) {
        final Request request = netRequest.build();
        Call call;
        if (useOkHttpCall) {
            call = getClient().newCall(request);
        } else {
            call = new MyCall(getClient(), request);
        }
        // The callback runs on an OkHttp worker thread; anything the caller sees is posted through
        // the dispatcher.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // An error is delivered only when no cached response was found and delivered in
                // its place.
                if (loadCacheOnError(netRequest, e, true) == null)
                    dispatcher.deliverError(netRequest, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // Anything thrown while handling becomes an error delivery instead of escaping
                    // into OkHttp's callback.
                    handleResponse(netRequest, response, true);
                } catch (Exception e) {
                    dispatcher.deliverError(netRequest, e);
                }
            }
        });
    }

    /**
     * Blocking, with no dispatcher delivery; returns the response, a cached fallback on failure,
     * or null when neither is available.
     */
    public static Response execute(NetRequest netRequest) {
        NetRequest request = netRequest;
        Response response = null;
        Call call;
        if (useOkHttpCall) {
            call = getClient().newCall(request.build());
        } else {
            call = new MyCall(getClient(), request.build());
        }
        try {
            response = handleResponse(request, call.execute(), false);
        } catch (Exception e) {
            // deliver is false, so the cache fallback returns the response without posting it.
            response = loadCacheOnError(request, e, false);
        }

        return response;
    }

    /**
     * Successful responses pass through; others are mapped to a message by status, e.g. 404
     * becomes "请求资源失效" with code 404 and 503 becomes "服务器异常", and any redirect is reported as
     * hijacked before the code is checked.
     */
    private static Response handleResponse(NetRequest request, Response response, boolean deliver) throws IOException {
        if (!response.isSuccessful()) {
            IOException e = null;
            if (response.isRedirect()) {
                e = new ErrorTipException("当前请求被劫持");
            } else {
                switch (response.code()) {
                    case 400:
                    case 403:
                    case 404:
                    case 405:
                    case 406:
                        e = new ErrorTipException("请求资源失效");
                        break;
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                        e = new ErrorTipException("服务器异常");
                        break;
                    case 408:
                    case 504:
                        e = new ErrorTipException("网络超时");
                        break;
                    default:
                        e = new ErrorTipException("网络服务繁忙");
                }
            }
            ((ErrorTipException) e).mResposeCode = response.code();
            // The failing response is replaced by the cached one or null, so a caller never
            // receives the error response itself.
            response = loadCacheOnError(request, e, deliver);
            if (deliver && response == null)
                dispatcher.deliverError(request, e);
            return response;
        }
        // With deliver false the body is left unread for the caller.
        if (deliver)
            dispatcher.deliverResult(request, response);
        return response;
    }

    /**
     * Returns null when the flag is off, no cache is installed, nothing is cached, or the lookup
     * throws; with deliver set, the cached response is posted together with the original
     * exception.
     */
    private static Response loadCacheOnError(NetRequest request, Exception exception, boolean deliver) {
        Response response = null;
        if (request.mLoadCacheIfNetError) {
            try {
                InternalCache cache = Internal.instance.internalCache(getClient());
                Response cached = null;
                if (cache != null) {
                    // The lookup uses the request's stored mRequest as the key.
                    cached = cache.get(request.mRequest);
                }
                if (cached != null) {
                    // Stored entries may still be gzip-encoded, so they are decompressed before
                    // anyone reads them.
                    cached = unzipBody(cached);
                    if (deliver && cached != null) {
                        dispatcher.deliverResult(request, cached, exception);
                    }
                    response = cached;
                }
            } catch (Exception e) {
            }
        }
        return response;
    }

    /**
     * Only a gzip Content-Encoding with a body is rewritten: the body is wrapped in a GzipSource
     * and Content-Length is dropped because it counts compressed bytes; any other response is
     * returned unchanged.
     */
    private static Response unzipBody(Response response) throws IOException {
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            if (response.body() != null) {
                GzipSource gzipSource = new GzipSource(response.body().source());
                Headers strippedHeaders = response.headers().newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length")
                        .build();
                response = response.newBuilder()
                        .headers(strippedHeaders)
                        .body(new RealResponseBody(strippedHeaders, Okio.buffer(gzipSource)))
                        .build();
            }
        }
        return response;
    }
}
