package com.valsaro.minebex.net;

/**
 * 请求的回调：成功或失败之后总会调用 onComplete，均在主线程。
 */
public interface RequestListener<T> extends ApiCallback<T> {
}
