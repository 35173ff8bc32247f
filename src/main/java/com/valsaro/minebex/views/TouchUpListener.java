package com.valsaro.minebex.views;

/**
 * Told where a touch on a {@link DragLayout} hit no child.
 */
public interface TouchUpListener {
    void onTouchUp(float x, float y);
}
