/*
 * Click listener that only shows the mart_empty string resource as a toast. It does not use the
 * host activity or the clicked view.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$33 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$33(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        ToastUtils.showToastRes(R.string.mart_empty);
    }
}
