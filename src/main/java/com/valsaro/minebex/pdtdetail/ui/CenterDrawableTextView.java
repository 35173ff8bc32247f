/*
 * Centres a left or top compound drawable together with its text by shifting the canvas before the
 * normal text view drawing runs. A left drawable shifts the content horizontally and a top
 * drawable shifts it vertically. When both are set, the left drawable takes precedence.
 */
package com.valsaro.minebex.pdtdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 居中显示 drawableLeft 或 drawableTop 与文字
 */
public class CenterDrawableTextView extends AppCompatTextView {
    public CenterDrawableTextView(Context context) {
        super(context);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            super.onDraw(canvas);
            return;
        }
        // Index 0 is the left drawable and index 1 the top, following the left, top, right, bottom
        // order of getCompoundDrawables.
        Drawable leftDrawable = drawables[0];
        Drawable topDrawable = drawables[1];
        if (leftDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = leftDrawable.getIntrinsicWidth();
            // With width 300, text 100, drawable 40 and padding 10, the body is 150 and the canvas
            // moves (300 - 150) / 2 = 75 pixels right.
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
            super.onDraw(canvas);
        } else if (topDrawable != null) {
            Rect bounds = new Rect();
            // These are the tight glyph bounds, so the height excludes the font's extra ascent and
            // descent space.
            getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
            float textHeight = bounds.height();
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = topDrawable.getIntrinsicHeight();
            // With height 200, text 20, drawable 48 and padding 8, the body is 76 and the canvas
            // moves 62 pixels down.
            float bodyWidth = textHeight + drawableWidth + drawablePadding;
            int height = getHeight();
            canvas.translate(0, (height - bodyWidth) / 2);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
