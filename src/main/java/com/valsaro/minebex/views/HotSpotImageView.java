package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * {@link HotspotImageView} under the name these callers use.
 */
public class HotSpotImageView extends HotspotImageView {

    public HotSpotImageView(Context context) {
        super(context);
    }

    public HotSpotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSpotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
