/*
 * Cancels the dialog it was built with when its view is clicked. Using cancel rather than dismiss
 * means any cancel listener on that dialog is triggered.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(C2CProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.cancel();
    }
}
