/*
 * Reports whether the device is on a connected Wi-Fi network. Any failure to read connectivity,
 * including a null service or no active network, yields false.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetUtils {

    private NetUtils() {
    }

    /**
     * True only when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // A connected mobile network returns false here, because only TYPE_WIFI passes.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }
}
