package com.valsaro.minebex.views;

/**
 * Told when a {@link ResizeLayout} changes size, e.g. when the soft keyboard opens or closes.
 */
public interface SizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
