/*
 * A contract for drawables that report their content size, check a region against a minimum size,
 * and take Drawable-style draw and bounds calls.
 */
package com.valsaro.minebex.c2c.filtershow.views.drawable;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface SizedDrawable {
    float getContentWidth();

    /**
     * 判断给定区域是否不小于最小尺寸
     */
    boolean canFit(RectF bounds);

    float getContentHeight();

    void draw(Canvas canvas);

    void setBounds(int left, int top, int right, int bottom);
}
