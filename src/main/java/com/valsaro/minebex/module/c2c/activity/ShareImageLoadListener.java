/*
 * Waits for the share card's product image. When a Bitmap arrives, it is placed into product_img
 * in the share view, the loading dialog is dismissed and the share dialog is shown. A non-Bitmap
 * result does nothing, so the share dialog opens only once the image is in place.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;

class ShareImageLoadListener implements ImageLoadListener {
    final C2CProductDetailActivity activity;

    ShareImageLoadListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onLoadStarted(View view) {
    }

    public void onLoadSuccessed(View view, String url, Object result) {
        if (result != null && result instanceof Bitmap) {
            ((ImageView) activity.sharePopup.getShareView().findViewById(R.id.product_img)).setImageBitmap((Bitmap) result);
            activity.dismissLoadingDialog();
            activity.showShareDialog(activity, "");
        }
    }

    public void onLoadFailed(View view, String url, String reason) {
    }
}
