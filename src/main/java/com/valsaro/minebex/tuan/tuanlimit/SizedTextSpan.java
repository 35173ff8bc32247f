/*
 * Replaces a span of text with the same characters drawn at a fixed scaled size. getSize and draw
 * both measure and draw with a copy of the line's paint resized by createScaledPaint, so the width
 * reserved and the width drawn match.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at a fixed size, vertically centred in the line.
 */

public final class SizedTextSpan extends ReplacementSpan {
    private Context context;
    /** the desired text size, in sp */
    private int textSizeDp;

    public SizedTextSpan(Context context, int textSizeDp) {
        this.context = context;
        this.textSizeDp = textSizeDp;
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        CharSequence subSequence = text.subSequence(start, end);
        return (int) createScaledPaint(paint).measureText(subSequence.toString());
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        CharSequence subSequence = text.subSequence(start, end);
        TextPaint scaledPaint = createScaledPaint(paint);
        Paint.FontMetricsInt fm = scaledPaint.getFontMetricsInt();
        // Moves the baseline so the text's middle, y + (ascent+descent)/2, sits at the line's
        // middle, (top+bottom)/2. For example, top=0, bottom=40, y=30, ascent=-20, descent=5 gives
        // 30 - (22 - 20) = 28.
        int c = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2);
        canvas.drawText(subSequence.toString(), x, c, scaledPaint);
    }
    private TextPaint createScaledPaint(Paint paint) {
        TextPaint scaledPaint = new TextPaint(paint);
        scaledPaint.setTextSize(dpToPx(textSizeDp));
        return scaledPaint;
    }
    private int dpToPx(float dp) {
        // Uses scaledDensity, so the value is treated as sp, and adds 0.5 to round, e.g. 12 at 2.0
        // gives 24.
        return (int)(dp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
