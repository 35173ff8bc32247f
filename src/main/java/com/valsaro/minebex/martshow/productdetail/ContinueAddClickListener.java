/*
 * 继续添加 button of the add-failed dialog. It closes the dialog and resends the last purchase with
 * checkShipping turned off.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.app.Dialog;
import android.view.View;

class ContinueAddClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    final Dialog dialog;

    ContinueAddClickListener(SkuRefresher refresher, Dialog dialog) {
        this.refresher = refresher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing())
            dialog.dismiss();
        // panel.purchase is changed in place, so the later confirmCart also sends checkShipping
        // false.
        refresher.panel.purchase.checkShipping = false;
        refresher.addToCart(refresher.panel.purchase);
    }
}
