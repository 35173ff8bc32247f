/*
 * Runnable that sizes the detail pager to the full parent width (-1) and the scroller's current
 * height, with an 8 dp top margin.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$31 implements Runnable {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$31(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void run() {
        // This must run after layout, because getHeight returns 0 before the scroller has been
        // measured.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, activity.scroller.getHeight());
        params.topMargin = DisplayUtils.dp2px(activity, 8F);
        activity.detailViewPager.setLayoutParams(params);
    }
}
