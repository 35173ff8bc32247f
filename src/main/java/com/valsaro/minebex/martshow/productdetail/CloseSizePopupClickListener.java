/*
 * Close button of the size popup. It calls the same dismissPopups, which closes whichever of the
 * two popups is showing.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

class CloseSizePopupClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    CloseSizePopupClickListener(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onClick(View v) {
        refresher.dismissPopups();
    }
}
