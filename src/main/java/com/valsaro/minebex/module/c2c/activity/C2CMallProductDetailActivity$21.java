/*
 * Click listener that dismisses its dialog and nothing more, leaving the host activity untouched.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class C2CMallProductDetailActivity$21 implements View.OnClickListener {
    
    C2CMallProductDetailActivity$21(C2CMallProductDetailActivity hostActivity, Dialog shownDialog) {
        activity = hostActivity;
        dialog = shownDialog;
    }
    
    @Override
    public void onClick(View v) {
        // Guarding with isShowing avoids dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    final C2CMallProductDetailActivity activity;
    final Dialog dialog;
}
