package com.valsaro.minebex.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device and app facts, in the call forms most callers use: {@link DeviceInfo2} under this name,
 * plus the forms it lacks.
 */
public class DeviceInfoUtils extends DeviceInfo2 {

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static String getChannel(Context context) {
        return getChannelName(context);
    }

    /** @param stringResult see {@link DeviceInfo2#buildCommonParams(boolean)} */
    public static String getCommonParams(boolean stringResult) {
        return buildCommonParams(stringResult);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The app's version code, the number the server versions its answers by. */
    public static int getVersionNumber(Context context) {
        return getVersionCode(context);
    }

    /** True for debuggable builds. */
    public static boolean isDebugMode() {
        return isDebuggable();
    }

    /** Low-end devices: see {@link DeviceInfo#isLowMachine()}. */
    public static boolean isLowMemoryDevice() {
        return DeviceInfo.isLowMachine();
    }

    /**
     * True on ROMs (MIUI) whose status bar takes dark text through the ROM's own switch, which
     * also run the ROM push channel.
     */
    public static boolean isUranusEnabled() {
        return DeviceInfo.isMIUIOS();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
