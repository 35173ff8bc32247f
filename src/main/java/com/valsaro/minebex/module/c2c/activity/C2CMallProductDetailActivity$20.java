/*
 * Click listener whose only action is to close the given dialog if it is still showing.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.app.Dialog;
import android.view.View;

class C2CMallProductDetailActivity$20 implements View.OnClickListener {
    
    C2CMallProductDetailActivity$20(C2CMallProductDetailActivity hostActivity, Dialog shownDialog) {
        activity = hostActivity;
        dialog = shownDialog;
    }
    
    @Override
    public void onClick(View v) {
        // The isShowing check turns a click on an already dismissed dialog into a no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    final C2CMallProductDetailActivity activity;
    final Dialog dialog;
}
