package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Build;

/**
 * {@link DeviceInfoUtils} under the name these callers use, plus SDK levels.
 */
public class DeviceUtils extends DeviceInfoUtils {

    public static boolean isDebug() {
        return isDebuggable();
    }

    /** The device's Android SDK level. */
    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** The SDK level the app targets. */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
