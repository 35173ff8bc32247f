/*
 * A single static, publicly assignable slot for a ShareCallback, an interface that declares no
 * methods.
 */
package com.valsaro.minebex.utils;

public final class CallbackHolder {
    public static ShareCallback sCallback;

    public interface ShareCallback {

    }
}
