package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

/**
 * Click listener that scrolls the host activity back to the top.
 */
class C2CMallProductDetailActivity$10 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$10(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        activity.backToTop();
    }
}
