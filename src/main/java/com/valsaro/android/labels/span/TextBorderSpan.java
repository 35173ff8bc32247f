/*
 * Strokes a rectangle around the text and draws the text inside it, each in its own optional
 * color. getSize reserves margin plus padding plus the measured text width. draw borrows the
 * caller's Paint and puts its color and style back afterwards.
 */
package com.valsaro.android.labels.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 文字标签: 文字外画一圈边框, 颜色未给时用当前画笔颜色.
 */
public class TextBorderSpan extends BorderSpan {
    private final Integer mTextColor;
    private final Integer mBorderColor;

    public TextBorderSpan(Integer textColor, Integer borderColor) {
        mTextColor = textColor;
        mBorderColor = borderColor;
    }

    @Override
    public String getType() {
        return "text";
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the left and right sides of margin and padding add to the width; the text's own
        // measure is rounded to whole pixels.
        return mMargin.left + mPadding.left + Math.round(paint.measureText(text, start, end))
                + mPadding.right + mMargin.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // Color and style are saved because the Paint is shared with the surrounding text and must
        // come back unchanged.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float left = x + mMargin.left;
        // The border starts after the left margin and covers padding plus text width, from ascent
        // to descent at baseline y. For example, x 0, margin 4, padding 6 and text width 50 give a
        // border from 4 to 66.
        RectF border = new RectF(left, y + fm.ascent, left + mPadding.left + textWidth + mPadding.right,
                y + fm.descent);
        paint.setStyle(Paint.Style.STROKE);
        // A null border color falls back to the paint color from before this draw.
        paint.setColor(mBorderColor != null ? mBorderColor : oldColor);
        canvas.drawRect(border, paint);
        paint.setStyle(Paint.Style.FILL);
        // The text is drawn with FILL after the STROKE border, starting inside the left padding,
        // in its own color or the original one.
        paint.setColor(mTextColor != null ? mTextColor : oldColor);
        canvas.drawText(text, start, end, left + mPadding.left, y, paint);
        // Restoring both values last keeps later spans and plain text from inheriting STROKE or a
        // label color.
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMargin.set(left, top, right, bottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
    }
}
