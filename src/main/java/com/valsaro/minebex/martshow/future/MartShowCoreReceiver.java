/*
 * Android broadcast receiver whose onReceive takes no action for any delivered intent.
 */
package com.valsaro.minebex.martshow.future;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MartShowCoreReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
