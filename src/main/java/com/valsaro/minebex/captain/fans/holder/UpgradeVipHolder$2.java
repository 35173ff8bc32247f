/*
 * Applies a loaded image as the background of the holder's mUpgradeVipBg. Only a Bitmap result is
 * used; any other result, a start or a failure leaves the current background unchanged.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;

public final class UpgradeVipHolder$2 implements ImageLoadListener {
    private UpgradeVipHolder holder;

    public UpgradeVipHolder$2(UpgradeVipHolder holder) {
        this.holder = holder;
    }


    @Override
    public final void onLoadStarted(View v) {

    }

    @Override
    public final void onLoadSuccessed(View v, String path, Object result) {
        if (result instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) result;
            holder.mUpgradeVipBg.setBackground(new BitmapDrawable(null, bitmap));
        }
    }

    @Override
    public final void onLoadFailed(View v, String path, String reason) {

    }
}
