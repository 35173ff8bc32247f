package com.valsaro.minebex.c2c.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaro.minebex.message.im.event.NetworkChangedEvent;
import de.greenrobot.event.EventBus;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Registers a new receiver for connectivity changes on the context; the caller unregisters it.
     */
    public static NetStateChangeReceiver register(Context context) {
        NetStateChangeReceiver receiver = new NetStateChangeReceiver();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Nothing is raised while offline. Any non-null active network triggers one
        // NetworkChangedEvent, whether or not it is connected.
        if (info != null) {
            EventBus.getDefault().post(new NetworkChangedEvent());
        }
    }
}
