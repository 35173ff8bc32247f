/*
 * Shows a reminder notification built from a new OverseaItem whose only filled field is the title
 * taken from the broadcast's title extra.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.utils.ToastUtils;

public class RemindReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OverseaItem item = new OverseaItem();
        item.mTitle = intent.getStringExtra("title");
        ToastUtils.showRemindNotification(context, item);
    }
}
