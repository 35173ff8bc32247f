/*
 * Callback for an Action's async result, where each default passes the call on to a more specific
 * overload. onSuccess(Object) reaches onSuccess(ApiRequest, Object) through three hops.
 * onError(Throwable) crosses over into the onFailure chain and ends at onFailure(ApiRequest,
 * Throwable). Overriding any link in a chain therefore catches every call that enters it earlier.
 */
package com.valsaro.minebex.core;

/**
 * Action 的异步结果回调。Action 调用 onSuccess/onResult/onError/onComplete，
 * 使用方覆盖其中需要的方法。带参数类型不同的同名方法依次相传（ActionResult、ActionRequest、ApiRequest），
 * 覆盖任一个都会被调到；只有 ActionRouter 出错时传入的 ActionResult 为执行的 Action，其余为 null。
 */
public interface ActionCallback {

    default void onSuccess(Object result) {
        onSuccess((ActionResult) null, result);
    }

    default void onSuccess(ActionResult action, Object result) {
        onSuccess((ActionRequest) null, result);
    }

    default void onSuccess(ActionRequest request, Object result) {
        onSuccess((ApiRequest) null, result);
    }

    default void onSuccess(ApiRequest request, Object result) {
    }

    /**
     * onResult is handled as a success.
     */
    default void onResult(Object result) {
        onSuccess(result);
    }

    default void onError(Throwable e) {
        onError((ActionResult) null, e);
    }

    default void onError(ActionResult action, Throwable e) {
        onError((ActionRequest) null, e);
    }

    default void onError(ActionRequest request, Throwable e) {
        // The error chain turns into onFailure here, so overriding onFailure alone also catches
        // errors.
        onFailure((ActionResult) null, e);
    }

    default void onFailure(ActionResult action, Throwable e) {
        onFailure((ActionRequest) null, e);
    }

    default void onFailure(ActionRequest request, Throwable e) {
        onFailure((ApiRequest) null, e);
    }

    /**
     * End of both failure paths; by default an error is ignored.
     */
    default void onFailure(ApiRequest request, Throwable e) {
    }

    default void onComplete() {
    }

    /** The action was cancelled (e.g. its dialog dismissed) before it gave a result. */
    default void onCancel() {
    }
}
