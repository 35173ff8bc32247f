package com.valsaro.minebex.c2c.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaro.minebex.c2c.im.util.ImDefaults;
import de.greenrobot.event.EventBus;

public class NetStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getActiveNetworkInfo returns null when there is no default network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Nothing is raised while offline. Any non-null active network triggers one ImDefaults,
        // whether or not it is connected.
        if (info != null) {
            EventBus.getDefault().post(new ImDefaults());
        }
    }
}
