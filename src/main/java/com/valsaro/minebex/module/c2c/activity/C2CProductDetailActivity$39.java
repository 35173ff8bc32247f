/*
 * Cancel button for a dialog: it closes the dialog if isShowing reports true and takes no other
 * action. The stored activity is not read.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class C2CProductDetailActivity$39 implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final Dialog dialog;

    C2CProductDetailActivity$39(C2CProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
