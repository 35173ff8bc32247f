/*
 * Opens the full-screen image viewer when a review thumbnail is tapped, passing the thumbnail URL
 * list and the tapped position so the viewer can start on that image.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener {
    private ArrayList images;
    private RatingSection section;
    /**
     * Position of this thumbnail within images, from 0 up to at most 3, since RatingSection builds
     * no more than four thumbnails.
     */
    private int index;

    ImageClickListener(RatingSection section, ArrayList images, int index) {
        this.section = section;
        this.images = images;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = PageNavigator.createDisplayImageIntent();
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("index", index);
        // The viewer is started from the owning RatingSection's activity, read at tap time.
        PageNavigator.startActivityZoom(section.activity, intent);
    }
}
