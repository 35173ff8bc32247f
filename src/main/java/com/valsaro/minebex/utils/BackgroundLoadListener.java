/*
 * Shows one fixed ImageView and sizes it to the loaded bitmap, painting the bitmap as the view's
 * background rather than as its image. Only a successful load that yields a Bitmap changes
 * anything, so on start or failure the view keeps its current state.
 */
package com.valsaro.minebex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoadListener;

public final class BackgroundLoadListener implements ImageLoadListener {
    /**
     * The target comes from the constructor; the view argument the loader passes to each callback
     * is ignored.
     */
    private ImageView imageView;
    public BackgroundLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object result) {
        if (result instanceof Bitmap) {
            this.imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = (Bitmap) result;
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            // Sizes are raw bitmap pixels with no density scaling, and getLayoutParams must
            // already return params here.
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            this.imageView.setLayoutParams(layoutParams);
            this.imageView.setBackground(new BitmapDrawable((Resources) null, bitmap));
        }

    }

    @Override
    public final void onLoadFailed(View view, String url, String reason) {
    }
}
