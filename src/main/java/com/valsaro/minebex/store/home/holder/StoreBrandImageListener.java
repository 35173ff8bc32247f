/*
 * On a successful image load, adds a new brand badge ImageView to the holder's brand icon
 * container. The start and failure callbacks do nothing. Each success appends another view and
 * nothing here removes earlier badges, so the container grows with every load this listener
 * reports.
 */
package com.valsaro.minebex.store.home.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.DisplayUtils;

public final class StoreBrandImageListener implements ImageLoadListener {

    private StoreInfoHolderEx holder;

    public StoreBrandImageListener(StoreInfoHolderEx holder) {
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
        // The result is cast without a type check, so a non-Bitmap object throws
        // ClassCastException. Null and zero-height bitmaps are skipped, which also keeps the
        // division below from dividing by zero.
        Bitmap bitmap = (Bitmap) obj;
        if (bitmap == null || bitmap.getHeight() == 0) {
            return;
        }
        ImageView brandIcon = new ImageView(this.holder.context);
        brandIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Badges have a fixed 13dp height, with the width scaled to keep the bitmap's ratio. For
        // example, if 13dp is 39px, a 200x50 bitmap becomes 39*200/50 = 156px wide.
        int height = DisplayUtils.dpToPx(13.0F);
        int width = height * bitmap.getWidth() / bitmap.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // A 5dp right margin spaces badges that follow one another in the row.
        params.setMargins(0, 0, DisplayUtils.dpToPx(5.0F), 0);
        brandIcon.setLayoutParams(params);
        brandIcon.setImageBitmap(bitmap);
        this.holder.brandIconContainer.addView(brandIcon);
    }
}
