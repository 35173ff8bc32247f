package com.valsaro.android.neptune.api;

/**
 * ApiNeptune 接口请求的结果回调，在主线程调用。
 *
 * @param <T> 由 Deserializer 从响应体解析出的结果类型
 */
public interface ApiCallBack<T> {

    /**
     * @param tag      发起请求时传入的请求参数对象，没有时为 null
     * @param response 解析后的结果
     */
    void onSuccess(Object tag, T response);

    /**
     * @param tag   发起请求时传入的请求参数对象，没有时为 null
     * @param error 网络、状态码或解析失败
     */
    void onFailure(Object tag, ApiException error);
}
