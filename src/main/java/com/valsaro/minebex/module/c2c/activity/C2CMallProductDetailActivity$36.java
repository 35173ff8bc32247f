/*
 * Click listener that forwards a fixed pair of flags, false then true, to the host's addToCart,
 * which does all the work.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$36 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$36(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // Buys directly: no shipping check, pay direct.
        activity.addToCart(false, true);
    }
}
