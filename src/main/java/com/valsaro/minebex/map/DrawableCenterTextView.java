/*
 * Centers a TextView's text together with its left or top compound drawable by shifting the canvas
 * before the normal TextView drawing runs. A left drawable takes precedence over a top one. When
 * there is neither, the canvas is left unshifted.
 */
package com.valsaro.minebex.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null) {
            super.onDraw(canvas);
            return;
        }
        // getCompoundDrawables returns drawables in left, top, right, bottom order, so index 0 is
        // the left drawable and index 1 the top one.
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // The shift is half the width left over beside the text, drawable and padding. For a
            // 300 px view with 100 px text, a 40 px drawable and 10 px padding, bodyWidth is 150
            // and the shift is 75. The shift is negative when the content is wider than the view.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else {
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                Rect rect = new Rect();
                // The text height is taken from the glyph bounds of the current text, not from the
                // font's line height.
                getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
                float textHeight = rect.height();
                float drawablePadding = getCompoundDrawablePadding();
                float drawableHeight = drawableTop.getIntrinsicHeight();
                float bodyHeight = textHeight + drawableHeight + drawablePadding;
                // This works like the horizontal case: half the spare height is taken as a
                // downward shift.
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }
        }
        super.onDraw(canvas);
    }
}
