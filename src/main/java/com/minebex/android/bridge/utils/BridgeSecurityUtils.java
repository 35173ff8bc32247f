/*
 * Empty subclass exposing the shared security utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.SecurityUtils;

public class BridgeSecurityUtils extends SecurityUtils {
}
