/*
 * Checked exception for IM failures that can wrap the lower-level cause behind a message meant for
 * the user.
 */
package com.valsaro.im.xmppsdk.exception;

/**
 * IM 登录、连接或消息解析失败时抛出，message 是可以直接提示给用户的文字。
 */
public class IMException extends Exception {

    public IMException(String message) {
        super(message);
    }

    public IMException(String message, Throwable cause) {
        super(message, cause);
    }
}
