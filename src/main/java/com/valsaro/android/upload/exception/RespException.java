/*
 * Checked exception for a failed server response, keeping the numeric response code beside the
 * message.
 */
package com.valsaro.android.upload.exception;

/**
 * 服务器响应异常，可能是服务异常，或是服务端参数错误
 */
public class RespException extends Exception {
    public int code;

    public RespException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
