/*
 * Closes the notice dialog when its left button is tapped. Nothing else happens, and a null dialog
 * makes the click a no-op.
 */
package com.valsaro.minebex.pintuan.fightdetail;

import android.app.Dialog;
import android.view.View;

final class NoticeDialogCloseListener implements View.OnClickListener {
    private FreeCouponHelper helper;
    private Dialog dialog;

    NoticeDialogCloseListener(FreeCouponHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) dialog.dismiss();
    }
}
