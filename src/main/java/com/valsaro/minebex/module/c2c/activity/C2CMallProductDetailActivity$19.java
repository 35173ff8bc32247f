package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class C2CMallProductDetailActivity$19 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    final Dialog dialog;
    
    C2CMallProductDetailActivity$19(C2CMallProductDetailActivity hostActivity, Dialog shownDialog) {
        activity = hostActivity;
        dialog = shownDialog;
    }
    
    @Override
    public void onClick(View v) {
        // The isShowing check skips an already closed dialog; adding again runs whether or not
        // it was showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.buyNow(false);
    }
}
