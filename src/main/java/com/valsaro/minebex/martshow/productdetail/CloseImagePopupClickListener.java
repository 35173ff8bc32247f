/*
 * Close button of the thumbnail popup. dismissPopups closes whichever of the image and size popups
 * is showing.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

class CloseImagePopupClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    CloseImagePopupClickListener(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onClick(View v) {
        refresher.dismissPopups();
    }
}
