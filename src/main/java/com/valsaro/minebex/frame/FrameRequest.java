/*
 * Describes a request run by the frame: its callback, its loading style and text, a local finished
 * flag, and the rule for a new request whose tag matches a running one.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.net.ApiCallback;

public interface FrameRequest<T> {
    /**
     * 设置请求的回调。
     */
    FrameRequest setRequestListener(ApiCallback<T> requestListener);

    /**
     * 设置加载类型。
     */
    void setLoadingType(int type);

    /**
     * 同一标签的请求尚未结束时，是否取消之前的请求；否则忽略新的请求。
     */
    boolean needCancelLast();

    /**
     * 获取当前请求的回调。
     */
    ApiCallback<T> getRequestListener();

    /**
     * 请求完成，不是通过服务器取消，是本地强制性取消。
     */
    void finish();

    /**
     * 返回当前请求的完成状态标识。
     */
    boolean isFinish();

    /**
     * 返回请求中，用于触发事件回调的注解。
     */
    String getCallBackAnnotation();

    /**
     * 从外层获取加载提示语。
     */
    String getLoadingText();

    /**
     * 获取当前请求的加载类型，当一个页面不同请求需要不同的加载样式时，需要。
     */
    int getLoadingType();

    /**
     * Tag that the rule in needCancelLast compares to decide whether two requests clash.
     */
    String getTag();
}
