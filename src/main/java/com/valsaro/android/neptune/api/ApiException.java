/*
 * Checked error handed to ApiCallBack.onFailure, carrying an int code alongside the message and
 * cause; toString prints all three.
 */
package com.valsaro.android.neptune.api;

/**
 * ApiNeptune 请求失败：网络错误、非 2xx 状态码（code 为状态码）或响应解析失败（code 为 0）。
 */
public class ApiException extends Exception {

    /**
     * 0 also covers connection failures and requests that cannot be built; a failed body read
     * keeps the HTTP status, even a 2xx one.
     */
    public final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + ", cause=" + getCause() + "}";
    }
}
