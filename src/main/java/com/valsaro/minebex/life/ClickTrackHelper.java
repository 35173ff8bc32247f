package com.valsaro.minebex.life;

import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * View helpers shared by the life screens.
 */
public final class ClickTrackHelper {

    private ClickTrackHelper() {
    }

    /**
     * Loads the picture at url into view, e.g. a configured icon or a shop photo.
     */
    public static void loadImage(ImageView view, String url) {
        ImageLoader.with(view.getContext()).load(url).into(view);
    }
}
