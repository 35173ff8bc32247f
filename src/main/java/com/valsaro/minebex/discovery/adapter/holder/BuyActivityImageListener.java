/*
 * Receives the result of an image load for an activity card. It wraps the loaded bitmap in a
 * BitmapDrawable built with the application's resources and sets it as the background of the
 * holder's background view.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoadListener;

public final class BuyActivityImageListener implements ImageLoadListener {

    private BuyActivityHolder holder;

    public BuyActivityImageListener(BuyActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object object) {
        holder.backgroundView.setBackground(new BitmapDrawable(AppGlobals.getApplication().getResources(), (Bitmap) object));
    }

    /**
     * Failures and start events are ignored, so the background keeps whatever it showed before.
     */
    @Override
    public final void onLoadFailed(View view, String url, String msg) {
    }

    @Override
    public final void onLoadStarted(View view) {
    }
}
