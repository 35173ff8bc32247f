package com.valsaro.minebex.views.spans;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable image drawn in place of a piece of text. The image is centred on the text of its
 * line, so the extra line spacing of the TextView does not push it down. Clicks reach
 * {@link #onClick(View)} through {@link ClickableSpanMovementMethod}.
 */
public abstract class LineSpacingImageSpan extends ImageSpan {
    private final TextView textView;

    public LineSpacingImageSpan(Context context, Bitmap bitmap, int verticalAlignment, TextView textView) {
        super(context, bitmap, verticalAlignment);
        this.textView = textView;
    }

    public abstract void onClick(View widget);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // The line keeps the height of the text; only a taller image makes it grow.
            Paint.FontMetricsInt textMetrics = textPaint(paint).getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            int extra = Math.max(0, rect.height() - textHeight);
            fm.ascent = textMetrics.ascent - extra / 2;
            fm.descent = textMetrics.descent + (extra - extra / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt textMetrics = textPaint(paint).getFontMetricsInt();
        // Centre on the text between ascent and descent around the baseline y, not on top..bottom,
        // which holds the line spacing.
        int textCenter = y + (textMetrics.ascent + textMetrics.descent) / 2;
        int transY = textCenter - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private Paint textPaint(Paint paint) {
        return textView != null ? textView.getPaint() : paint;
    }
}
