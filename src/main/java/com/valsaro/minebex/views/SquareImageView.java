/*
 * Reuses the width constraint for the height so the image view comes out square.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square image view.
 */
public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** As tall as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The real height spec is ignored; an exact 200px width gives a 200px by 200px view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
