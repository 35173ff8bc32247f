/*
 * Installed as panel.canSelect. It is enabled only once updatePriceAndStock has set selectedStock,
 * that is, when every kind has a pick.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.martshow.productdetail.notice.Checkable2;

class StockEnabledChecker implements Checkable2 {
    final SkuRefresher refresher;

    StockEnabledChecker(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public boolean isEnabled() {
        return refresher.selectedStock != null;
    }
}
