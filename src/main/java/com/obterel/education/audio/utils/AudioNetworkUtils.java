/*
 * Reports whether the app is online and classifies the connection as none, wifi or mobile using
 * NetworkTypeUtil.
 */
package com.obterel.education.audio.utils;

import android.content.Context;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.NetworkTypeUtil;

/**
 * 播放前的网络判断
 */
public final class AudioNetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private AudioNetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkTypeUtil.isNetworkConnected(AppGlobals.getApplication());
    }

    /**
     * 0 无网络，1 wifi，2 移动网络
     */
    public static int getNetworkType(Context context) {
        // A null context falls back to the application context, so callers may pass null.
        if (context == null) {
            context = AppGlobals.getApplication();
        }
        if (!NetworkTypeUtil.isNetworkConnected(context)) {
            return TYPE_NONE;
        }
        // Any connected network that is not wifi counts as mobile.
        return NetworkTypeUtil.isWifiConnected(context) ? TYPE_WIFI : TYPE_MOBILE;
    }
}
