/*
 * A bitmap drawable that can paint a blurred glow under its image and can report whether a region
 * meets a settable minimum size. The glow is made once, in the constructor, from the bitmap's
 * alpha channel. While shadowEnabled is true, each draw stretches the glow to the drawable's
 * bounds before the image is painted over it.
 */
package com.valsaro.minebex.c2c.filtershow.views.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public final class ShadowBitmapDrawable extends BitmapDrawable implements SizedDrawable {
    private float minWidth = 0.0F;
    private float minHeight = 0.0F;
    public boolean shadowEnabled = true;
    private Rect drawBounds = new Rect();
    private BlurMaskFilter blurFilter = new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.OUTER);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap shadowBitmap;

    public ShadowBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        // The OUTER blur keeps only the glow outside the opaque shape, so the image drawn on top
        // is not dimmed by it.
        shadowPaint.setMaskFilter(blurFilter);
        int[] offsetXY = new int[2];
        //根据图片透明度生成外发光阴影
        shadowBitmap = getBitmap().extractAlpha(shadowPaint, offsetXY);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (shadowEnabled) {
            copyBounds(drawBounds);
            // The glow bitmap is scaled to fill the current bounds and drawn before super.draw, so
            // the image lies on top.
            canvas.drawBitmap(shadowBitmap, null, drawBounds, null);
        }
        super.draw(canvas);
    }

    @Override
    public final boolean canFit(RectF bounds) {
        // With the default minimum of 0 by 0, any region with non-negative sides fits.
        return bounds.width() >= minWidth && bounds.height() >= minHeight;
    }

    public final void setMinSize(float minWidth, float minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    public final float getContentWidth() {
        // Both sizes are the bitmap's intrinsic size, scaled for the resources' density.
        return getIntrinsicWidth();
    }

    @Override
    public final float getContentHeight() {
        return getIntrinsicHeight();
    }
}
