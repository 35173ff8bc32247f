/*
 * Spec chooser click handler: it logs "C2CDetailChoose" with analyticsParams through
 * AnalyseManager, then opens the SKU dialog through showSkuDialog.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager;

class C2CProductDetailActivity$54 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$54(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyseManager.getInstance().clickEventWithData("C2CDetailChoose", this.activity.analyticsParams());
        this.activity.showSkuDialog();
    }
}
