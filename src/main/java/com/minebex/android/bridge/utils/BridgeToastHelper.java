/*
 * Empty subclass exposing the shared toast utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.ToastUtils;

public class BridgeToastHelper extends ToastUtils {
}
