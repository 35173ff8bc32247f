package com.valsaro.minebex.views;

import android.view.View;

/**
 * Told when a child of a {@link DragLayout} is dropped, with its new left and top.
 */
public interface DragReleasedListener {
    void onDragReleased(View view, float x, float y);
}
