package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link com.valsaro.minebex.martshow.view.IconPromotionView} under the name these callers use.
 */
public class IconPromotionView extends com.valsaro.minebex.martshow.view.IconPromotionView {

    public IconPromotionView(Context context) {
        super(context);
    }

    public IconPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
