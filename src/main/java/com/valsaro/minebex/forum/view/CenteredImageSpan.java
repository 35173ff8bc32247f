/*
 * Draws a resource image inside text so that it sits vertically centered on the line. getSize
 * reserves space above and below the baseline from the image and font heights, and draw then
 * shifts the drawable down by half of whatever line height is left over.
 */
package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中ImageSpan
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * 根据字体高度和图片高度调整行的 FontMetrics，返回图片宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // The drawable's bounds give both the reserved height and the returned width.
        Rect rect = getDrawable().getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
            //字体高度
            int fontHeight = fmInt.bottom - fmInt.top;
            //图片高度
            int drHeight = rect.bottom - rect.top;
            //baseline 以下的距离
            int bottom = drHeight / 2 - fontHeight / 4;
            //baseline 以上的距离
            int top = fontHeight / 4 + drHeight / 2;
            // Example: fontHeight 40 and drHeight 60 give top 40 and bottom 20, so the line
            // reserves the full 60 px, shifted a quarter of the font height above the baseline.
            fm.ascent = -top;
            fm.top = -top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }

        // Used as the width, which matches the image width only when its bounds start at x = 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // The save/restore pair keeps this translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        Rect rect = b.getBounds();
        int drHeight = rect.bottom;
        int lineHeight = bottom - top;
        int needShowHeight = lineHeight - drHeight;

        // Example: a line of 80 px and an image of 60 px give a 20 px surplus, so the image is
        // drawn 10 px below the line top.
        canvas.translate(x, top + (int)(needShowHeight / 2));
        b.draw(canvas);
        canvas.restore();
    }

}
