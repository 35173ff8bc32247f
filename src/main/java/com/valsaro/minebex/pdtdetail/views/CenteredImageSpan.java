/*
 * Draws an ImageSpan's drawable centred vertically on its text line instead of sitting on the
 * baseline, so the tags line up with the characters around them.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Title居中ImageSpan
 */
public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                           float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // y is the baseline and ascent is negative, so the halved sum is the middle of the text.
        // For example, y=40, ascent=-30 and descent=8 give 29, and a drawable whose bounds.bottom
        // is 20 is drawn from 29-10=19.
        int transY = ((y + metricsInt.descent + y + metricsInt.ascent) / 2) - b.getBounds().bottom / 2;
        // save and restore keep the translation from moving later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
