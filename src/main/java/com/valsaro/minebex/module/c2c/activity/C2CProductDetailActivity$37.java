/*
 * Confirm button of a dialog: it dismisses the dialog if it is still showing, then calls
 * buyProduct on the activity.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class C2CProductDetailActivity$37 implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final Dialog dialog;

    C2CProductDetailActivity$37(C2CProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // buyProduct runs even when the dialog was already closed, because only the dismiss is
        // guarded.
        this.activity.buyProduct();
    }
}
