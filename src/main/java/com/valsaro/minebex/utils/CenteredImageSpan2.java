/*
 * An image span that reserves line height around its drawable and draws it vertically centred in
 * the line. getSize sets the font metrics and the width, and draw positions the drawable.
 */
package com.valsaro.minebex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan2 extends ImageSpan {
    public CenteredImageSpan2(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is asked for, and the metrics are then left alone.
        if (fm != null) {
            Paint.FontMetricsInt fm2 = paint.getFontMetricsInt();
            int fontSize = fm2.bottom - fm2.top;
            int drHeight = rect.bottom - rect.top;
            int halfDrHeight = drHeight / 2;
            // Places the drawable's midpoint a quarter of the font height above the baseline. A
            // drawable of 40 and a font of 48 give top -32 and bottom 8.
            int top = -(halfDrHeight + fontSize / 4);
            int bottom = halfDrHeight - fontSize / 4;

            fm.ascent = top;
            fm.top = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // The width is bounds.right, which equals the drawable width only when its bounds start at
        // 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int drHeight = b.getBounds().bottom;
        // Centres the drawable in the line box. Top 0, bottom 60 and a drawable of 40 give transY
        // 10.
        int transY = (bottom - top - drHeight) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
