/*
 * Close icon of the add-failed dialog. It only dismisses the dialog, leaves panel.purchase
 * unchanged, and skips dismissing when the dialog is already hidden.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    final Dialog dialog;

    CloseDialogClickListener(SkuRefresher refresher, Dialog dialog) {
        this.refresher = refresher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
