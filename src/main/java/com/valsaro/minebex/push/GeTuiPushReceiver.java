/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent.
 */
package com.valsaro.minebex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeTuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
