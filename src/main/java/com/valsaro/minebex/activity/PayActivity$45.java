/*
 * Dialog button listener that finishes this activity, whatever button was pressed.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class PayActivity$45 implements DialogInterface.OnClickListener {
    final PayActivity this$0;

    PayActivity$45(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.finish();
    }
}
