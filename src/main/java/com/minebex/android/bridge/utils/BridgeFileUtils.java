/*
 * Re-exposes the parent's getAppSdcardPath as a static method here, returning its result.
 */
package com.minebex.android.bridge.utils;

import com.valsaro.minebex.cache.FileUtils;

public class BridgeFileUtils extends FileUtils {
    public static String getAppSdcardPath() {
        return FileUtils.getAppSdcardPath();
    }
}
