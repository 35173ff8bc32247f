/*
 * Forwards clicks on the view it is attached to straight to the activity's onToggleClick.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class ToggleClickListener implements android.view.View.OnClickListener {
    
    final C2CProductDetailActivity activity;

    ToggleClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.onToggleClick();
    }
}
