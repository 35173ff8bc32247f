/*
 * Click handler for an actionDialog entry: it calls IntentUtils.d with the activity and the
 * constant 4, then dismisses actionDialog. The clicked view is not used.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$31 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$31(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.d(this.activity, 4);
        this.activity.actionDialog.dismiss();
    }
}
