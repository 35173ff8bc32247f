/*
 * A public static map of ErrorHandler keyed by string, null until something assigns it.
 */
package com.valsaro.minebex.net.error;

import com.valsaro.minebex.net.handler.ErrorHandler;

import java.util.Map;

/**
 * 按错误码登记的 ErrorHandler。
 */
public class ErrorHandlerRegistry {
    public static Map<String, ErrorHandler> handlers;
}
