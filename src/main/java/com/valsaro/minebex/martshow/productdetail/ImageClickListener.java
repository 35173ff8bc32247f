/*
 * A tap on the thumbnail popup opens DisplayImageActivity with a zoom-in animation. It passes the
 * suffixed URLs of every thumbnail, built in showImagePopup, plus the index to start at.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.martshow.productdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.martshow.util.MartNavigator;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    /**
     * Position of the tapped thumbnail in that same list, so the viewer opens on that image.
     */
    final int index;

    /**
     * Holds the strings built in showImagePopup, in thumbnail order.
     */
    final ArrayList imageUrls;

    ImageClickListener(SkuRefresher refresher, int index, ArrayList imageUrls) {
        this.refresher = refresher;
        this.index = index;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(refresher.panel.activity, DisplayImageActivity.class);
        intent.putExtra("index", index);
        intent.putStringArrayListExtra("images", imageUrls);
        MartNavigator.startActivityAnimZoomIn(refresher.panel.activity, intent);
    }
}
