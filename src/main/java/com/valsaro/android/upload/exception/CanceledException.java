/*
 * Checked exception signalling that a request was canceled, carrying only a message.
 */
package com.valsaro.android.upload.exception;

/**
 * 请求取消异常
 */
public class CanceledException extends Exception {

    public CanceledException(String msg) {
        super(msg);
    }
}
