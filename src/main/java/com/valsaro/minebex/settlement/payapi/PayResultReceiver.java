/*
 * Passes every broadcast it receives to handler.onPayResult, which filters by action. The handler
 * must be assigned before any broadcast arrives.
 */
package com.valsaro.minebex.settlement.payapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PayResultReceiver extends BroadcastReceiver {
    PayHandler handler;
    @Override
    public void onReceive(Context context, Intent intent) {
        handler.onPayResult(intent);

    }

}
