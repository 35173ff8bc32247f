/*
 * Posted from onSkuClick so showImagePopup runs after the click handling has finished. index is
 * the position within thumbnails, used both to load the image and to open the viewer there.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

import java.util.List;

class ThumbnailPopupRunnable implements Runnable {
    final SkuRefresher refresher;

    final View view;

    final int index;

    final List thumbnails;

    ThumbnailPopupRunnable(SkuRefresher refresher, View view, int index, List thumbnails) {
        this.refresher = refresher;
        this.view = view;
        this.index = index;
        this.thumbnails = thumbnails;
    }

    @Override
    public void run() {
        refresher.showImagePopup(view, index, thumbnails);
    }
}
