/*
 * Click handler for the tv_cancel button on the sheet shown after saving; it dismisses that
 * sheet's Dialog and does nothing else.
 */
package com.valsaro.minebex.captain.share;

import android.app.Dialog;
import android.view.View;

final class CaptainSaveImageDialog$3 implements View.OnClickListener {
    private CaptainSaveImageDialog dialog;
    private Dialog dialogWindow;

    CaptainSaveImageDialog$3(CaptainSaveImageDialog dialog, Dialog dialogWindow) {
        this.dialog = dialog;
        this.dialogWindow = dialogWindow;
    }

    @Override
    public final void onClick(View view) {
        dialogWindow.dismiss();
    }
}
