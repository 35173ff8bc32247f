/*
 * Kept at runtime on methods only; value must equal the callback annotation name of the request
 * whose result it receives.
 */
package com.valsaro.minebex.frame.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求成功时由 CallbackInvoker 调用的方法，value 与请求的 getCallBackAnnotation() 相同，方法接收请求结果。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnSuccess {
    String value();
}
