/*
 * Click listener that C2CProductDetailActivity$49 installs on addCartButton for what-code 1001; a
 * click calls retryAddToCart on the activity.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$49$2 implements View.OnClickListener {
    final C2CProductDetailActivity$49 handler;

    C2CProductDetailActivity$49$2(C2CProductDetailActivity$49 handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.retryAddToCart();
    }
}
