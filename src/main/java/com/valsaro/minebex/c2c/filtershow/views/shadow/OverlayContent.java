package com.valsaro.minebex.c2c.filtershow.views.shadow;

import android.graphics.RectF;

/**
 * Content placed over the photo (a sticker) that keeps a minimum size and reports the size its
 * shadow takes.
 */
public interface OverlayContent {

    /**
     * Whether the content still reaches its minimum size inside rect.
     */
    boolean fitsIn(RectF rect);

    void setMinSize(float minWidth, float minHeight);

    float getShadowWidth();

    float getShadowHeight();
}
