/*
 * Library rounded image view kept square by measuring both sides with the width's constraint.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square image view with rounded corners.
 */
public class SquareRoundedImageView extends com.makeramen.RoundedImageView {

    public SquareRoundedImageView(Context context) {
        super(context);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** As tall as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height spec is never used, so the height follows the width even where the
        // layout asks for a fixed height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
