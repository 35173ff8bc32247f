/*
 * Click handler for the preview's back button: it forwards each click to the shared
 * ImageActionListener, whose onBackClick, as set up in the preview activity, closes the screen.
 */
package com.valsaro.minebex.captain.home.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private ImgPreviewActivity.ImageActionListener listener;
    private ImgPreviewActivity activity;

    BackClickListener(ImgPreviewActivity activity, ImgPreviewActivity.ImageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = activity.currentIndex;
        listener.onBackClick();
    }
}
