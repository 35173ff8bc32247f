/*
 * Forwards the app-creation event to AppStartup.
 */
package com.valsaro.minebex.tuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.tuan.startup.AppStartup;

/**
 * 接收状态变化广播，收到应用创建事件时通知 AppStartup
 */
public class TuanStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant avoids a NullPointerException when the extra is absent;
        // any other event is ignored.
        if ("app.oncreate".equals(intent.getStringExtra("event"))) {
            AppStartup.onAppCreate();
        }
    }
}
