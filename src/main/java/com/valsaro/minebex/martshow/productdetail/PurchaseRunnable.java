/*
 * Installed as panel.purchaseAction. It makes a direct group-buy purchase with the shipping check
 * on.
 */
package com.valsaro.minebex.martshow.productdetail;

class PurchaseRunnable implements Runnable {
    final SkuRefresher refresher;

    PurchaseRunnable(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.purchase(true, true, true);
    }
}
