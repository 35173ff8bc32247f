/*
 * Empty subclass exposing the shared preference utilities under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.PrefUtils;

public class BridgePreferenceUtils extends PrefUtils {
}
