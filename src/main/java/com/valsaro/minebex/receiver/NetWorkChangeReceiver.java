/*
 * Keeps the preference "access_type" in step with connectivity broadcasts. On a connectivity
 * change it stores the active network's type name if that network is connected, "net_not_connect"
 * if it is not connected, and "net_not_open" if there is no active network. Each write is skipped
 * when the stored value already matches, and each case is logged under the "NetInfo" logger.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 网络状态的监听广播
 *
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Any exception raised while reading or storing the state is caught and dropped, so
        // onReceive returns normally.
        try {
            // Broadcasts with any other action are ignored.
            if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)){
                //只检测CONNECTIVITY_CHANGE
                updateNetworkState(context);
            }
        } catch (Exception e) {
        }
    }

    private void updateNetworkState(Context context) {
        final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system returns no ConnectivityManager, nothing is stored or logged.
        if (connManager != null) {
            NetworkInfo networdInfo = connManager.getActiveNetworkInfo();
            if (networdInfo != null) {
                if (networdInfo.isConnected()) { //网络已连接
                    // Holds the platform's type label, for example "WIFI" or "MOBILE".
                    String newNetState = networdInfo.getTypeName();
                    String currentNetState = PrefUtils.getString(context, "access_type");
                    if (!TextUtils.equals(currentNetState, newNetState)) { //网络改变了，连接到不同的网络
                        PrefUtils.putString(context, "access_type", newNetState);
                    }
                } else { //网络未连接
                    String currentNetState = PrefUtils.getString(context, "access_type");
                    if (!TextUtils.equals(currentNetState, "net_not_connect")) {
                        PrefUtils.putString(context, "access_type", "net_not_connect");
                    }
                }
                //打log，方便调试
                Logger.getLogger("NetInfo").info("net change networdInfo:" + networdInfo.toString());
            } else {
                // No active network at all is stored as "net_not_open", which is kept apart from
                // "net_not_connect".
                String currentNetState = PrefUtils.getString(context, "access_type");
                if (!TextUtils.equals(currentNetState, "net_not_open")) { //网络没开启
                    PrefUtils.putString(context, "access_type", "net_not_open");
                }
                Logger.getLogger("NetInfo").info("net not connected");
            }
        }
    }
}
