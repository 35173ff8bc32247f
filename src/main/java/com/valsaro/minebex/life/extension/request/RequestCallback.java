package com.valsaro.minebex.life.extension.request;

/**
 * Result of a page request. PageDataRepository calls success and failure; implementers override
 * the onSuccess and onError forms they need (each does nothing unless overridden).
 */
public interface RequestCallback<T> {

    /**
     * attached is what the caller passed with the fetch, handed back unchanged.
     */
    default void success(T data, Object attached) {
        onSuccess(data, attached);
    }

    default void onSuccess(T data, Object attached) {
        onSuccess(data);
    }

    default void onSuccess(T data) {
    }

    /**
     * code is the page that failed to load.
     */
    default void failure(Exception e, int code) {
        onError(e, code);
    }

    default void onError(Exception e, int code) {
    }
}
