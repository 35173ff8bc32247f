/*
 * Minus click handler. It passes minusButton to the static updateCount, which is its only
 * difference from C2CProductDetailActivity$43.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$42 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$42(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        C2CProductDetailActivity.updateCount(this.activity, this.activity.minusButton);
    }
}
