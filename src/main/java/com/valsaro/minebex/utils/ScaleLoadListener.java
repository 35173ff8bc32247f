/*
 * Fixes the target view's height at maxSize dp and gives it the bitmap's aspect ratio, then shows
 * the bitmap as its image. A non-bitmap result or a failed load hides the view with GONE; the
 * start callback does nothing.
 */
package com.valsaro.minebex.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoadListener;

/**
 * 等比缩放
 *
 */
public final class ScaleLoadListener implements ImageLoadListener {
    private ImageView imageView;
    private int maxSize;
    public ScaleLoadListener(ImageView imageView, int maxSize) {
        this.imageView = imageView;
        this.maxSize = maxSize;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object result) {
        if (result instanceof Bitmap) {
            this.imageView.setVisibility(View.VISIBLE);
            Bitmap bitmap = (Bitmap) result;

            int height = AppUtils3.dpToPx(this.maxSize);
            // Example: if dpToPx returns 60, a 300x100 bitmap gets a width of 300 * 60 / 100 =
            // 180.
            int width = (int) ((float)bitmap.getWidth() * height / bitmap.getHeight());

            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            // Existing params get only the new width and keep their own height; new params are
            // LinearLayout ones carrying both values.
            if (layoutParams != null) {
                layoutParams.width = width;
            } else {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            }

            this.imageView.setLayoutParams(layoutParams);
            this.imageView.setImageBitmap(bitmap);
        } else {
            this.imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onLoadFailed(View view, String url, String reason) {
        this.imageView.setVisibility(View.GONE);
    }
}
