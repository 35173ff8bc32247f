/*
 * Dialog button listener that calls reloadPage with the index captured at creation, not with the
 * which value of the click.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class PayActivity$47 implements DialogInterface.OnClickListener {
    final PayActivity this$0;
    final int val$index;

    PayActivity$47(PayActivity activity, int index) {
        this.this$0 = activity;
        this.val$index = index;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.reloadPage(this.val$index);
    }
}
