package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

/**
 * Click listener that opens the seller's shop page from the host activity.
 */
class C2CMallProductDetailActivity$15 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$15(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openShopPage();
    }
}
