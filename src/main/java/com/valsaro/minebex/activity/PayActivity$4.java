/*
 * Dialog button listener that runs the Runnable captured at creation, whatever button was pressed;
 * the activity reference is stored but not used here.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class PayActivity$4 implements DialogInterface.OnClickListener {
    final PayActivity this$0;
    final Runnable val$action;

    PayActivity$4(PayActivity activity, Runnable action) {
        this.this$0 = activity;
        this.val$action = action;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.val$action.run();
    }
}
