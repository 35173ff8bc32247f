/*
 * Callback given to VerifyCodeDialog by showBlockDialog. Zeroing local_block_interval lets
 * addToCart's block-window check pass, and then panel.purchase is resubmitted.
 */
package com.valsaro.minebex.martshow.productdetail;

class BlockDialogRunnable implements Runnable {
    final SkuRefresher refresher;

    BlockDialogRunnable(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.panel.product.local_block_interval = 0;
        refresher.addToCart(refresher.panel.purchase);
    }
}
