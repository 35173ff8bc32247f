/*
 * A BitmapDrawable that paints a blurred outer glow of its bitmap's alpha behind the bitmap. It
 * also serves as overlay content with a minimum-size check. The shadow bitmap is built once in the
 * constructor, and draw stretches it over the same bounds before drawing the bitmap on top.
 */
package com.valsaro.minebex.c2c.filtershow.views.shadow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class ShadowDrawable extends BitmapDrawable implements OverlayContent {
    private float minWidth = 0;
    private float minHeight = 0;

    boolean shadowVisible = true;
    Bitmap shadowBitmap;
    Rect bounds = new Rect();
    /**
     * An OUTER blur with radius 5 produces the mask only outside the opaque shape, so it reads as
     * a halo.
     */
    BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);

        paint.setMaskFilter(blurFilter);
        int[] offset = new int[2];
        // extractAlpha with the blur paint returns an alpha-only bitmap of the blurred outline,
        // created once for the life of the drawable.
        shadowBitmap = getBitmap().extractAlpha(paint, offset);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowVisible) {
            copyBounds(bounds);
            // The shadow is drawn first and scaled into the drawable's current bounds, so the
            // bitmap drawn by super covers its centre.
            canvas.drawBitmap(shadowBitmap, null, bounds, null);
        }
        super.draw(canvas);
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidateSelf();
    }

    @Override
    public boolean fitsIn(RectF rect) {
        // Both dimensions must reach the minimum. The limits start at 0, so any rectangle with
        // non-negative size fits until setMinSize is called.
        return rect.width() >= minWidth && rect.height() >= minHeight;
    }

    @Override
    public void setMinSize(float minWidth, float minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    public float getShadowWidth() {
        // The reported shadow size is the source bitmap's intrinsic size, not the size of
        // shadowBitmap.
        return getIntrinsicWidth();
    }

    @Override
    public float getShadowHeight() {
        return getIntrinsicHeight();
    }
}
