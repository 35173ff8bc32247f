/*
 * Publisher click handler: it runs BaseClickListener's onClick first, then logs the
 * "C2CDetailPublisher" event with the activity's analyticsParams through AnalyseManager.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.module.c2c.listener.BaseClickListener;

class C2CProductDetailActivity$5 extends BaseClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$5(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AnalyseManager.getInstance().clickEventWithData("C2CDetailPublisher", this.activity.analyticsParams());
    }
}
