/*
 * Declares a handler tied to one response error code, whose boolean result reports whether it took
 * care of that error.
 */
package com.valsaro.minebex.net.handler;

import android.content.Context;

import com.valsaro.minebex.net.CodeData;

/**
 * 接口返回某个错误码时的处理，getErrorCode 是它处理的错误码。
 */
public interface ErrorHandler {
    String getErrorCode();

    /**
     * 返回 true 表示已处理
     */
    boolean handle(CodeData responseError, Context context);
}
