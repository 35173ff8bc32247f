/*
 * Draws a bitmap scaled to the text line's height, keeping its aspect ratio, with horizontal
 * margin and padding around it. getSize and draw both use scaledWidth, so the reserved width
 * matches the drawn width. Instances come from Builder, which fills the private bitmap field.
 */
package com.valsaro.android.labels.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 图片标签: 把 bitmap 按文字行高等比缩放后绘制.
 */
public class ScaledImageSpan extends BorderSpan {
    private Bitmap mBitmap;

    @Override
    public String getType() {
        return "image";
    }

    /**
     * Scales the width so the bitmap's height equals descent minus ascent. For example, a 200x100
     * bitmap with ascent -30 and descent 10 gives 200*40/100 = 80.
     */
    private int scaledWidth(Paint paint) {
        if (mBitmap == null || mBitmap.getHeight() == 0) {
            return 0;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int height = fm.descent - fm.ascent;
        // Multiplying before dividing keeps precision, and integer division then truncates; a
        // missing or zero-height bitmap returned 0 above.
        return mBitmap.getWidth() * height / mBitmap.getHeight();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so the line keeps the text's height, and the top and bottom of
        // margin and padding play no part.
        return mMargin.left + mPadding.left + scaledWidth(paint) + mPadding.right + mMargin.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // A span without a bitmap still reserves its margin and padding but draws nothing.
        if (mBitmap == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float left = x + mMargin.left + mPadding.left;
        // The destination runs from ascent to descent around the baseline y, ignoring top and
        // bottom; a null source rect means the whole bitmap.
        RectF dst = new RectF(left, y + fm.ascent, left + scaledWidth(paint), y + fm.descent);
        canvas.drawBitmap(mBitmap, null, dst, paint);
    }

    /**
     * Each Builder wraps one span, and build returns that same object, so setters called after
     * build still change it.
     */
    public static class Builder {
        private final ScaledImageSpan mSpan = new ScaledImageSpan();

        public Builder setBitmap(Bitmap bitmap) {
            mSpan.mBitmap = bitmap;
            return this;
        }

        public Builder setMargin(int left, int top, int right, int bottom) {
            mSpan.mMargin.set(left, top, right, bottom);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            mSpan.mPadding.set(left, top, right, bottom);
            return this;
        }

        public ScaledImageSpan build() {
            return mSpan;
        }
    }
}
