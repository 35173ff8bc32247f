/*
 * Sizes and fills an ad image once its bitmap has loaded. The view's height comes from the
 * bitmap's height, its width is set to fill the parent, and then the bitmap is shown and a new
 * layout pass requested.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.AppUtils3;

public final class BuyTripleAdsImageListener implements ImageLoadListener {

    private BuyTripleAdsViewHolder holder;

    public BuyTripleAdsImageListener(BuyTripleAdsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object object) {
        if (object != null && holder.adsImage != null) {
            Bitmap bitmap = (Bitmap) object;
            float scale = 2.0f;
            // Half the bitmap's pixel height is treated as dp: a bitmap 600 px tall gives 300,
            // which dpToPx turns into the view height.
            float height = ((float) bitmap.getHeight()) / scale;
            holder.adsImage.getLayoutParams().height = AppUtils3.dpToPx(height);
            // -1 is the value of LayoutParams.MATCH_PARENT.
            holder.adsImage.getLayoutParams().width = -1;
            holder.adsImage.setImageBitmap(bitmap);
            // Changing layout param fields directly does not re-measure the view by itself, so
            // this request is needed for the new size to apply.
            holder.adsImage.requestLayout();
        }
    }

    @Override
    public final void onLoadFailed(View view, String url, String msg) {
    }

    @Override
    public final void onLoadStarted(View view) {
    }
}
