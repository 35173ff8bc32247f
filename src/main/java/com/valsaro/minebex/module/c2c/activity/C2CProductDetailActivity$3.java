package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$3 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$3(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to showMoreDialog; the clicked view v is not used.
        this.activity.showMoreDialog();
    }
}
