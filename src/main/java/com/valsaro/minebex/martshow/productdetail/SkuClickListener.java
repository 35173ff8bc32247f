/*
 * One instance is shared by every SKU button in buildKindPanels; it forwards each click to
 * onSkuClick.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

class SkuClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    SkuClickListener(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onClick(View view) {
        refresher.onSkuClick(view);
    }
}
