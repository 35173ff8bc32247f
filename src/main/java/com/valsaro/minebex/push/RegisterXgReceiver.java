/*
 * Broadcast receiver that, on any broadcast it is registered for, calls
 * MineBexPushManager.registerXinGe with the context and false. It never reads the intent.
 */
package com.valsaro.minebex.push;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RegisterXgReceiver extends BroadcastReceiver {
    private final String tag="AlarmReceiver";
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        MineBexPushManager.registerXinGe(context,false);
    }
}
