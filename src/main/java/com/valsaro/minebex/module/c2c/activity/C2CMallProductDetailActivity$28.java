package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$28 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$28(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Lowers the quantity by one; the sibling listener raises it.
        activity.changeQuantity(0);
    }
}
