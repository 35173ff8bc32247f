/*
 * Empty subclass exposing the shared error handling utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.ErrorHandler;

public class BridgeHandlerExceptionUtils extends ErrorHandler {
}
