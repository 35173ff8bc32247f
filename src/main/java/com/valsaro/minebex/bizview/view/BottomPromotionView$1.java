/*
 * Image-load callback tied to one BottomPromotionView. When a load delivers a Bitmap, it wraps it
 * in a BitmapDrawable built with that view's resources and makes it the background of the view's
 * promotionContainer. Start and failure events do nothing.
 */
package com.valsaro.minebex.bizview.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;

public final class BottomPromotionView$1 implements ImageLoadListener {
    private BottomPromotionView promotionView;

    public BottomPromotionView$1(BottomPromotionView bottomPromotionView) {
        this.promotionView = bottomPromotionView;
    }

    @Override
    public final void onLoadSuccessed(View view, String str, Object obj) {
        // Any other result, including null, is skipped, so the container keeps its current
        // background.
        if (obj instanceof Bitmap) {
            Drawable bitmapDrawable = new BitmapDrawable(this.promotionView.getResources(), (Bitmap) obj);
            // setBackground exists from API 16; older devices need the older setBackgroundDrawable
            // call.
            if (Build.VERSION.SDK_INT >= 16) {
                this.promotionView.promotionContainer.setBackground(bitmapDrawable);
            } else {
                this.promotionView.promotionContainer.setBackgroundDrawable(bitmapDrawable);
            }
        }
    }

    @Override
    public final void onLoadStarted(View view) {
    }

    @Override
    public final void onLoadFailed(View view, String str, String str2) {
    }
}
