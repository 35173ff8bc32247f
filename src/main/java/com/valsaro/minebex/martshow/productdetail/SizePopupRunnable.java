/*
 * Posted by onSkuClick, so the size popup is shown on a later looper pass after the click has been
 * handled. It shows nothing when the product has no size-chart URL.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

import com.valsaro.minebex.model.SizeItem;

class SizePopupRunnable implements Runnable {
    final SkuRefresher refresher;

    final View view;

    final SizeItem item;

    SizePopupRunnable(SkuRefresher refresher, View view, SizeItem item) {
        this.refresher = refresher;
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        if(refresher.panel.product.mProductSizeUrl != null) {
            refresher.showSizePopup(view, item);
        }
    }
}
