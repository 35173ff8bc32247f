/*
 * Click handler for the second spec entry of the action dialog: it calls chooseSecondSpec, then
 * closes the activity's actionDialog.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$29 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$29(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.chooseSecondSpec();
        this.activity.actionDialog.dismiss();
    }
}
