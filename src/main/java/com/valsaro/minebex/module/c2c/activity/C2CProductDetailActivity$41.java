/*
 * Close handler for skuDialog. It calls cancel() rather than dismiss(), so any OnCancelListener
 * set on the dialog also runs.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$41 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$41(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.skuDialog.cancel();
    }
}
