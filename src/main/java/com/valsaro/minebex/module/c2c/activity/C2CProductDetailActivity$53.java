/*
 * Click handler for the guide popup, bound to one request code.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProductDetailActivity$53 implements View.OnClickListener {
    final C2CProductDetailActivity activity;
    final int code;

    C2CProductDetailActivity$53(C2CProductDetailActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // It acts only while guidePopup exists and is showing. Code 10010 calls handleRequestCode
        // with 10012 and keeps the popup reference. Any other code scrolls to the top and clears
        // guidePopup, so later clicks do nothing.
        if (this.activity.guidePopup != null && this.activity.guidePopup.isShowing()) {
            this.activity.guidePopup.dismiss();
            if (this.code == 10010) {
                C2CProductDetailActivity.handleRequestCode(this.activity, 10012);
            } else {
                this.activity.scrollView.scrollTo(0, 0);
                this.activity.guidePopup = null;
            }
        }
    }
}
