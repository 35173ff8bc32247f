/*
 * A broadcast receiver whose onReceive ignores the context and intent it gets, so a delivered
 * broadcast changes no state.
 */
package com.valsaro.minebex.forum.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ForumNetStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
