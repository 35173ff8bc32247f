package com.valsaro.minebex.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that calls openBindPhone on the activity, whatever button was pressed.
 */
class PayActivity$8 implements DialogInterface.OnClickListener {
    final PayActivity this$0;

    PayActivity$8(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.openBindPhone();
    }
}
