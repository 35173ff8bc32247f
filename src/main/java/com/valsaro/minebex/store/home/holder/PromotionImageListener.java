/*
 * Image callback for a promotion card that, on success, makes the loaded bitmap the background of
 * the holder's top container. The start and failure callbacks do nothing, so a failed load leaves
 * the earlier background in place.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoadListener;

public final class PromotionImageListener implements ImageLoadListener {

    private PromotionHolder holder;

    public PromotionImageListener(PromotionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadFailed(View view, String url, String arg) {
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object obj) {
        // Results that are not a Bitmap are ignored.
        if (!(obj instanceof Bitmap)) {
            return;
        }

        Bitmap bitmap = (Bitmap) obj;
        // Application resources give the drawable the device density for scaling.
        Resources resource = AppGlobals.getApplication().getResources();
        this.holder.topContainer.setBackground(new BitmapDrawable(resource, bitmap));
    }
}
