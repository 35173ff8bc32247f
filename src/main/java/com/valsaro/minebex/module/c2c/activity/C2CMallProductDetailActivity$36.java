package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$36 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$36(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Requests the product detail again, with the flags false and true.
        C2CMallProductDetailActivity.requestProductDetail(activity, false, true);
    }
}
