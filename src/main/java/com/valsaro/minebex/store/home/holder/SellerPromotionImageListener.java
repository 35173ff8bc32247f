/*
 * On a successful image load, sizes the seller promotion icon from the model's declared icon
 * dimensions and then shows the bitmap. The start and failure callbacks do nothing, so the icon
 * keeps its earlier size and image if a load fails.
 */
package com.valsaro.minebex.store.home.holder;

import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.store.home.model.SellerPromotionModel;
import com.valsaro.minebex.utils.DisplayUtils;

public final class SellerPromotionImageListener implements ImageLoadListener {

    private SellerPromotionHolder holder;

    private SellerPromotionModel model;

    public SellerPromotionImageListener(SellerPromotionHolder holder, SellerPromotionModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onLoadStarted(View view) {

    }

    @Override
    public final void onLoadFailed(View view, String url, String arg) {

    }

    @Override
    public final void onLoadSuccessed(View view, String url, Object obj) {
        // Results that are not a Bitmap are ignored and the icon is left unsized.
        if (!(obj instanceof Bitmap)) {
            return;
        }

        Bitmap bitmap = (Bitmap) obj;
        int screenWidth = DisplayUtils.getScreenWidth(holder.context);
        // The declared width is treated as a width on a 750-unit-wide design and scaled to the
        // screen; the height keeps the declared ratio. For example, a 1080 screen with mWidth 300
        // and mHeight 100 gives 1080*300/750 = 432 and 432*100/300 = 144. Integer division
        // truncates, and mWidth 0 throws ArithmeticException.
        int iconWidth = screenWidth * model.mIcon.mWidth / 750;
        int iconHeight = iconWidth * model.mIcon.mHeight / model.mIcon.mWidth;
        holder.iconImage.getLayoutParams().width = iconWidth;
        holder.iconImage.getLayoutParams().height = iconHeight;
        holder.iconImage.setImageBitmap(bitmap);
    }
}
