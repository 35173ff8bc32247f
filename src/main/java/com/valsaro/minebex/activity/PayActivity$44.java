/*
 * Click listener that dismisses the captured dialog, checking isShowing first so a tap on a dialog
 * that is already closed does nothing.
 */
package com.valsaro.minebex.activity;

import android.app.Dialog;
import android.view.View;

class PayActivity$44 implements View.OnClickListener {
    final PayActivity this$0;
    final Dialog val$dialog;

    PayActivity$44(PayActivity activity, Dialog dialog) {
        this.this$0 = activity;
        this.val$dialog = dialog;
    }

    public void onClick(View view) {
        if(this.val$dialog.isShowing()) {
            this.val$dialog.dismiss();
        }

    }
}
