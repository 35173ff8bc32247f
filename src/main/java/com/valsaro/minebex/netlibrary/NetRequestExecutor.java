package com.valsaro.minebex.netlibrary;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

/**
 * 发送 NetRequest 的入口，内部使用 NetClient 的 okhttp 客户端。
 */
public class NetRequestExecutor {

    /**
     * 在首个请求之前调用；proxy 为 true 时使用系统代理
     */
    public static void init(Context context, boolean proxy) {
        NetClient.init(context, proxy);
    }

    /**
     * 共用的 okhttp 客户端，可设置代理、DNS、拦截器，或按 tag 取消请求
     */
    public static OkHttpClient getInstance() {
        return NetClient.getClient();
    }

    /**
     * 异步发送，结果在主线程交给请求的 deliverResponse / deliverError
     */
    public static void execute(NetRequest request) {
        NetClient.enqueue2(request);
    }

    /**
     * 同步发送（不能在主线程调用），失败时返回缓存的响应或 null，不回调请求
     */
    public static Response executeSync(NetRequest request) {
        return NetClient.execute(request);
    }
}
