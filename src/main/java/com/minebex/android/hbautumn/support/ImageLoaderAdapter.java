package com.minebex.android.hbautumn.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * The app's image loader, handed to AutumnInitializer. Template views load their images through
 * it.
 */
public interface ImageLoaderAdapter {

    void loadImage(ImageView imageViewTarget, String imageUrl);

    void loadBackground(View target, String url);

    void loadBitmap(Context ctx, String url, ImageHelper.BitmapCallback callback);
}
