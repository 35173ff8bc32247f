/*
 * Answers key lookups for the event posted after a successful shipment submission: the first
 * argument picks the event name, the entered tracking number or the company code, each returned as
 * a one-element array and read from the activity at call time.
 */
package com.valsaro.minebex.aftersale.activity;

import android.text.TextUtils;

import com.valsaro.minebex.trade.tradeutil.Invoker2;

import java.util.Arrays;

final class AfterSaleShipmentActivity$2$1 implements Invoker2 {
    private AfterSaleShipmentActivity$2 listener;

    AfterSaleShipmentActivity$2$1(AfterSaleShipmentActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public final Object[] invoke(Object... params) {
        // Only params[0] is read, cast to String; any other key gives null.
        if (TextUtils.equals("event", (String) params[0])) {
            return Arrays.asList(new String[]{"AfterSaleShipmentActivity_Success"}).toArray();
        } else if (TextUtils.equals("outsid", (String) params[0])) {
            return Arrays.asList(new String[]{this.listener.activity.shipmentId}).toArray();
        } else if (TextUtils.equals("company", (String) params[0])) {
            return Arrays.asList(new String[]{this.listener.activity.companyCode}).toArray();
        } else {
            return null;
        }
    }
}
