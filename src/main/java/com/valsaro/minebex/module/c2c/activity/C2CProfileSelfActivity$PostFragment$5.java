/*
 * Sizes the post list's empty view; PostFragment posts it to the empty view's queue so that it
 * runs after layout, when tabFrameLayout has a real bottom edge.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.widget.RelativeLayout;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.ToastUtils;

class C2CProfileSelfActivity$PostFragment$5 implements Runnable {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$5(C2CProfileSelfActivity$PostFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Height is screen height minus the tab frame's bottom minus 39dp in pixels, e.g. 1920 - 600 -
     * 117 (39dp at density 3) = 1203 px; width -1 is MATCH_PARENT.
     */
    @Override
    public void run() {
        // Let the empty view fill the screen below the tab bar
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (DisplayUtils.getScreenHeight(MineBexApplication.getApp()) - this.fragment.tabFrameLayout.getBottom()) - DisplayUtils.dip2px(MineBexApplication.getApp(), 39.0f));
        this.fragment.emptyView.setLayoutParams(params);
    }
}
