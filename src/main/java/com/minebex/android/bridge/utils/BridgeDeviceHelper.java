/*
 * Empty subclass exposing the shared device information helpers under this package.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.utils.DeviceInfo;

public class BridgeDeviceHelper extends DeviceInfo {
}
