/*
 * Forwards clicks on the view it is attached to straight to the activity's onPanelClick.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    PanelClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.onPanelClick();
    }
}
