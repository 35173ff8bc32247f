package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$4 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$4(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to shareMoment; the clicked view v is not used.
        this.activity.shareMoment();
    }
}
