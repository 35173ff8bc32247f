package com.minebex.android.hbautumn.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds the image loader set by AutumnInitializer. Without one, images are not loaded.
 */
public final class ImageHelper {

    public static ImageLoaderAdapter config;

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static void loadImage(ImageView view, String url) {
        if (config != null) {
            config.loadImage(view, url);
        }
    }

    public static void loadBackground(View view, String url) {
        if (config != null) {
            config.loadBackground(view, url);
        }
    }
}
