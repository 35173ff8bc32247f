package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners and an optional border (the rounded image library's view).
 */
public class SelectableRoundedImageView extends com.makeramen.RoundedImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
