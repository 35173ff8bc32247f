package com.valsaro.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners, an optional border and oval shape (the rounded image library's view).
 */
public class RoundedImageView extends com.makeramen.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
