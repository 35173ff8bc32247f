/*
 * Installed as panel.cancelPending. It drops any scheduled add-cart resend (1003) and popup
 * auto-dismiss (1004) from the refresher's handler.
 */
package com.valsaro.minebex.martshow.productdetail;

class CancelPendingRunnable implements Runnable {
    final SkuRefresher refresher;

    CancelPendingRunnable(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.handler.removeMessages(1003);
        refresher.handler.removeMessages(1004);
    }
}
