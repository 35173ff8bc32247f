/*
 * Holds one process-wide configuration (context, proxy, interceptors, debug TLS flag, network
 * level provider) and builds a single okhttp3 client from it on demand. Settings are read only
 * when rebuild runs, so they must be made before init or the first getClient call, or be followed
 * by rebuild. execute turns a NetRequest's okhttp 2 request into an okhttp3 request and runs it on
 * this client. Asynchronous sends go to RequestGuard or NetClient, and cancel searches both
 * NetClient's client and this one.
 */
package com.valsaro.minebex.netlibrary;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 发送请求的入口。
 * send 异步发送请求，结果在主线程回调；execute 同步发送，经过 addInterceptor 加入的拦截器链。
 * 代理、拦截器、调试证书等设置在 init / rebuild 时生效。
 */
public class RequestSender {

    /**
     * Created eagerly; every static method reads or changes this one instance.
     */
    private static final RequestSender INSTANCE = new RequestSender();

    /**
     * 同步请求经过的拦截器，按加入顺序执行
     */
    public final List<Interceptor> interceptors = new ArrayList<>();

    private Context context;
    private Proxy proxy;
    private boolean httpsDebugEnabled;
    private NetworkLevelProvider networkLevelProvider;
    private OkHttpClient client;

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public static void setContext(Context context) {
        // Keeps the application context, so an Activity is not held; context must not be null.
        INSTANCE.context = context.getApplicationContext();
    }

    /**
     * 开启后信任抓包工具（Charles）的证书，只用于调试
     */
    public static void setHttpsDebugEnabled(boolean enabled) {
        INSTANCE.httpsDebugEnabled = enabled;
    }

    public static void setNetworkLevelProvider(NetworkLevelProvider provider) {
        INSTANCE.networkLevelProvider = provider;
    }

    /**
     * 当前的网络等级，未设置 provider 时为 1
     */
    public static int getNetworkLevel() {
        return INSTANCE.networkLevelProvider != null ? INSTANCE.networkLevelProvider.getNetworkLevel() : 1;
    }

    public static void setProxy(Proxy proxy) {
        INSTANCE.proxy = proxy;
    }

    public static RequestSender addInterceptor(Interceptor interceptor) {
        // Equal interceptors are added once; a new one reaches requests only after the next
        // rebuild, because the client copies the list when it is built.
        if (interceptor != null && !INSTANCE.interceptors.contains(interceptor)) {
            INSTANCE.interceptors.add(interceptor);
        }
        return INSTANCE;
    }

    public static void init() {
        rebuild();
    }

    /**
     * 清除拦截器、代理和已建立的客户端，之后重新设置并 rebuild
     */
    public static synchronized void reset() {
        // Context, debug flag and level provider are kept; with client null, the next getClient
        // builds a client without interceptors.
        INSTANCE.interceptors.clear();
        INSTANCE.proxy = null;
        INSTANCE.client = null;
    }

    /**
     * 按当前设置重新建立客户端
     */
    public static synchronized void rebuild() {
        // Connect, read and write each time out after 30 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // Interceptors wrap calls in list order, so the first one added sees each request first.
        for (Interceptor interceptor : INSTANCE.interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (INSTANCE.proxy != null) {
            builder.proxy(INSTANCE.proxy);
        }
        if (INSTANCE.context != null) {
            // 50 * 1024 * 1024 is 52,428,800 bytes under the cache dir's okhttp3 folder; with no
            // context set, the client has no cache.
            builder.cache(new Cache(new File(INSTANCE.context.getCacheDir(), "okhttp3"), 50 * 1024 * 1024));
        }
        // Applied only when setHttpsDebugEnabled(true) was called before this rebuild.
        if (INSTANCE.httpsDebugEnabled) {
            trustDebugCertificates(builder);
        }
        // Calls already started on a replaced client finish there, and cancel only finds calls of
        // the current client.
        INSTANCE.client = builder.build();
    }

    @SuppressLint("TrustAllX509TrustManager")
    private static void trustDebugCertificates(OkHttpClient.Builder builder) {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            // On failure the builder keeps okhttp's default TLS settings.
            e.printStackTrace();
        }
    }

    public static synchronized OkHttpClient getClient() {
        // The first caller builds the client; the method is synchronized with rebuild and reset,
        // so one instance is returned.
        if (INSTANCE.client == null) {
            rebuild();
        }
        return INSTANCE.client;
    }

    /**
     * 异步发送接口请求（先经过 RequestGuard 的检查），结果交给请求的 RequestListener
     */
    public static void send(BaseApiRequest request) {
        RequestGuard.addRequest(request);
    }

    /**
     * 异步发送，结果交给请求的 deliverResponse / deliverError
     */
    public static void send(NetRequest request) {
        NetClient.enqueue2(request);
    }

    /**
     * 同步发送（不能在主线程调用），出错时返回 null
     */
    public static Response execute(NetRequest request) {
        try {
            // The caller owns the returned Response and must close it; an IOException from copying
            // the body or from the network gives null.
            return getClient().newCall(toRequest(request.build())).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取消 tag 相同的请求
     */
    public static void cancel(String tag) {
        // A null tag cancels nothing.
        if (tag == null) {
            return;
        }
        // Cancels the okhttp 2 calls sent through send(NetRequest) first, then the okhttp3 calls
        // on this client.
        NetClient.getClient().cancel(tag);
        OkHttpClient okHttpClient = getClient();
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            // Tags are compared with equals, so only calls tagged with an equal string are
            // cancelled.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static Request toRequest(com.squareup.okhttp.Request request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.urlString());
        // Headers are copied one by one, so repeated names keep every value.
        for (int i = 0; i < request.headers().size(); i++) {
            builder.addHeader(request.headers().name(i), request.headers().value(i));
        }
        RequestBody body = null;
        com.squareup.okhttp.RequestBody source = request.body();
        if (source != null) {
            // The whole body, file bodies included, is read into memory so it can be re-created as
            // an okhttp3 body.
            Buffer buffer = new Buffer();
            source.writeTo(buffer);
            MediaType contentType = source.contentType() != null ? MediaType.parse(source.contentType().toString()) : null;
            body = RequestBody.create(contentType, buffer.readByteArray());
        }
        // method() carries the body along, so a GET keeps its null body.
        builder.method(request.method(), body);
        // An untagged okhttp 2 request reports itself as its tag, and that case is skipped so only
        // a real tag is copied.
        if (request.tag() != null && request.tag() != request) {
            builder.tag(request.tag());
        }
        return builder.build();
    }
}
