/*
 * Forwards every received broadcast intent to the PayHandler in mHandler, which must be assigned
 * before a broadcast arrives.
 */
package com.valsaro.minebex.payapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.settlement.payapi.PayHandler;

class PayApiReceiver extends BroadcastReceiver {

    PayHandler mHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        mHandler.onPayResult(intent);
    }
}
