/*
 * When its view is clicked, runs the activity's onConfirmDialogClick and then dismisses the dialog
 * it was built with, so the action runs before the dialog closes.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final Dialog dialog;

    ConfirmDialogClickListener(C2CProductDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        activity.onConfirmDialogClick();
        dialog.dismiss();
    }
}
