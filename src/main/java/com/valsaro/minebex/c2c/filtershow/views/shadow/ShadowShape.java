/*
 * Contract for a shadow shape: set bounds and offset, report its size, test crop fit, draw.
 */
package com.valsaro.minebex.c2c.filtershow.views.shadow;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ShadowShape {
    void setBounds(int left, int top, int right, int bottom);

    float getShapeWidth();

    float getShapeHeight();

    void setOffset(float x, float y);

    boolean fitsWithin(RectF cropBounds);

    void draw(Canvas canvas);
}
