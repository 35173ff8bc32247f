/*
 * A TextView that centres a compound drawable together with its text. Before the normal drawing it
 * shifts the canvas so that a left drawable plus text is centred horizontally, or a top drawable
 * plus text is centred vertically. A left drawable takes priority; with neither, nothing is
 * shifted.
 */
package com.valsaro.minebex.martshow.productdetail.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getCompoundDrawables orders its entries left, top, right, bottom; right and bottom
        // drawables are not considered.
        Drawable drawables[] = getCompoundDrawables();
        if (drawables == null) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];

        if (drawableLeft != null) {
            // Example: a width of 200px, text 60px, drawable 24px and padding 8px give a body of
            // 92px and a shift of (200-92)/2 = 54px.
            float textWidth = getPaint().measureText(getText().toString());
            float drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + getCompoundDrawablePadding();
            /**
             * 画布内容做了偏移，绘制drawable和文字不用在修改。
             */
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else if (drawableTop != null) {
            Rect rect = new Rect();
            // Height comes from the glyph bounds of the text. For example, a view height of 120,
            // text 30, padding 6 and drawable 40 give a body of 76 and a shift of 22.
            getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);

            float textHeight = rect.height();
            float drawablePadding = getCompoundDrawablePadding();
            float drawableHeight = drawableTop.getIntrinsicHeight();
            float bodyHeight = textHeight + drawablePadding + drawableHeight;
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }

        super.onDraw(canvas);
    }
}
