/*
 * Declares what a page drives on a request: attach a listener, then run it with or without a
 * callback. It also exposes the tag, loading type and text, callback annotation name and finished
 * state that a managing page reads.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.model.net.request.ApiRequestListener;

/**
 * 页面发起的接口请求：设置回调、执行，以及页面管理请求所需的标签、加载方式和结束状态。
 */
public interface BaseRequest<T> {

    BaseRequest setRequestListener(ApiRequestListener<T> listener);

    ApiRequestListener getRequestListener();

    /**
     * 执行请求；async 为 true 时结果交给回调，否则直接返回结果
     */
    T execute(boolean async);

    /**
     * 请求的标签，用于区分和取消请求
     */
    String getTag();

    boolean isFinish();

    /**
     * 同一标签的请求尚未结束时，是否取消之前的请求
     */
    boolean needCancelLast();

    void finish();

    int getLoadingType();

    String getLoadingText();

    String getCallBackAnnotation();
}
