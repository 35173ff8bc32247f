/*
 * Forwards a dialog button click to the activity's onConfirmClick, whichever button index
 * triggered it.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final C2CProductDetailActivity activity;

    ConfirmClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.onConfirmClick();
    }
}
