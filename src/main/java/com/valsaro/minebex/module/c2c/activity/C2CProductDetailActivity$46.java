package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.model.CtcSKU;

class C2CProductDetailActivity$46 implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final CtcSKU sku;

    C2CProductDetailActivity$46(C2CProductDetailActivity activity, CtcSKU sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        // The SKU is stored as the view's tag because onSkuSelected receives only the view.
        v.setTag(this.sku);
        this.activity.onSkuSelected(v);
    }
}
