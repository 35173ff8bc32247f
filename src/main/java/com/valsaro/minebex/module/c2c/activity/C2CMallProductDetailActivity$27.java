/*
 * Click listener that cancels the host's SKU dialog instead of just dismissing it, so the dialog's
 * cancel listener runs and can update the summary.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$27 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$27(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.skuDialog.cancel();
    }
}
