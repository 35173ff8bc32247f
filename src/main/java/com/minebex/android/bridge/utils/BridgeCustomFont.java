/*
 * Empty subclass exposing the shared font utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.FontUtils;

public class BridgeCustomFont extends FontUtils {

}
