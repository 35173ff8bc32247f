package com.valsaro.minebex.core;

/**
 * Action 的异步结果回调。Action 调用 onSuccess/onResult/onError/onComplete，
 * 使用方覆盖其中需要的方法；带 Action 参数的方法由不带的转来，Action 未知时为 null。
 */
public interface ActionCallback {

    default void onSuccess(Object result) {
        onSuccess(null, result);
    }

    default void onSuccess(ActionResult action, Object result) {
    }

    default void onResult(Object result) {
        onSuccess(result);
    }

    default void onError(Throwable e) {
        onError(null, e);
    }

    default void onError(ActionResult action, Throwable e) {
        onFailure(action, e);
    }

    default void onFailure(ActionResult action, Throwable e) {
    }

    default void onComplete() {
    }
}
