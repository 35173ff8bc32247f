package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$26 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$26(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    /**
     * Forwards every click, with its view, to the host's onSkuValueClick handler.
     */
    @Override
    public void onClick(View v) {
        activity.onSkuValueClick(v);
    }
}
