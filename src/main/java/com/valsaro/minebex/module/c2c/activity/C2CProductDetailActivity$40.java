package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

class C2CProductDetailActivity$40 implements DialogInterface.OnCancelListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$40(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Detaches skuView from its parent, since a view that still has a parent cannot be added to
     * another one.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((ViewGroup) this.activity.skuView.getParent()).removeView(this.activity.skuView);
    }
}
