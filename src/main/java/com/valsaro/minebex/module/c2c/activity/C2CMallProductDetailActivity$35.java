package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$35 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$35(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    /**
     * Click listener that opens the SKU dialog on the host activity.
     */
    @Override
    public void onClick(View view) {
        activity.toggleSkuDialog();
    }
}
