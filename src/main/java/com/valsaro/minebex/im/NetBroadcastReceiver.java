/*
 * Forwards each received broadcast to listener as the network type from NetworkTypeUtil.
 * Broadcasts arriving while no listener is set are dropped.
 */
package com.valsaro.minebex.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.utils.NetworkTypeUtil;

/**
 * 网络变化广播接收者: tells its listener the new network type (0 none, see NetworkTypeUtil).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Public field assigned by the owner. It can be replaced or cleared at any time.
     */
    public NetworkListener listener;

    public interface NetworkListener {
        void onNetworkChanged(int netType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNetworkChanged(NetworkTypeUtil.detectNetworkType(context, true));
        }
    }
}
