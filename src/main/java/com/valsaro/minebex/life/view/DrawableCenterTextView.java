/*
 * Shifts the canvas before the normal TextView drawing so that a left drawable plus its text, or a
 * top drawable plus its text, sits centred as one block. The left drawable is checked first, then
 * the top one; right or bottom drawables get no shift.
 */
package com.valsaro.minebex.life.view;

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
        //如果没有drawables则使用默认方式绘制
        if (drawables == null) {
            super.onDraw(canvas);
        } else {
            Drawable left = drawables[0];
            if (left != null) {
                //计算出文字的宽度和compoundDrawablePadding、drawable的宽度一共占用的宽度是多少
                //因为文本是居中的，所以平移画布到 居中。
                float textWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding()
                        + left.getIntrinsicWidth();
                // Example: width 300, text 100, padding 8 and icon 24 give an occupied width of
                // 132, so the canvas shifts 84 px to the right.
                canvas.translate((getWidth() - textWidth) / 2, 0);
            } else {
                Drawable top = drawables[1];
                if (top != null) {
                    Rect textBounds = new Rect();
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), textBounds);
                    // Uses the tight bounds of the glyphs rather than the font's line height.
                    float textHeight = textBounds.height();
                    //需要平移画布到中间
                    float occupiedHeight = textHeight + getCompoundDrawablePadding() + top.getIntrinsicHeight();
                    canvas.translate(0, (getHeight() - occupiedHeight) / 2);
                }
            }
            super.onDraw(canvas);
        }
    }
}
