/*
 * Image span that sizes its line box from the drawable's height and draws the drawable vertically
 * centered between the line's top and bottom.
 */
package com.valsaro.minebex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        final Rect rect = drawable.getBounds();
        // When the layout asks for metrics, the line's ascent-to-descent span becomes the drawable
        // height, raised by a quarter of the text height. For example, a 40px drawable with 40px
        // text gives ascent -30 and descent 10.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // 获取文本的高度
            int textHeight = (fmPaint.bottom - fmPaint.top);
            int drHeight = rect.bottom - rect.top;
            // 为了使图片中线对齐文本中线
            int d = drHeight / 2 - textHeight / 4;
            fm.ascent = -(drHeight / 2 + textHeight / 4);
            fm.descent = d;
            fm.top = fm.ascent;
            fm.bottom = d;
        }
        // The width is the right edge of the bounds, which equals the drawable width only when the
        // bounds start at x 0.
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in the line box. With top 0, bottom 60 and bounds.bottom 40 the
        // offset is 10.
        int translateY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, translateY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
