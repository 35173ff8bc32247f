/*
 * Empty subclass exposing the shared time utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.TimeUtils;

public class BridgeTimeUtils extends TimeUtils {
}
