package com.valsaro.minebex.frame;

import com.valsaro.minebex.net.RequestListener;

/**
 * 由 RequestController 发起和管理的请求；同一标签的请求冲突时由 needCancelLast 决定保留哪个。
 */
public interface PageRequest2<T> {
    /**
     * 设置请求的回调。
     */
    PageRequest2 setRequestListener(RequestListener<T> requestListener);

    /**
     * 获取当前请求的回调。
     */
    RequestListener getRequestListener();

    /**
     * 设置加载类型。
     */
    void setLoadingType(int type);

    /**
     * 获取当前请求的加载类型。
     */
    int getLoadingType();

    /**
     * 同一标签的请求尚未结束时，是否取消之前的请求；否则忽略新的请求。
     */
    boolean needCancelLast();

    /**
     * 本地结束请求，之后的结果不再回调。
     */
    void finish();

    /**
     * 请求是否已结束。
     */
    boolean isFinish();

    /**
     * 返回用于触发事件回调的注解名。
     */
    String getCallBackAnnotation();

    /**
     * 加载提示语。
     */
    String getLoadingText();

    /**
     * 请求的标签，RequestController 以此区分请求。
     */
    String getTag();
}
