/*
 * Serves as the ViewDragHelper callback for a DragLayout by reading and writing its package
 * fields: it records the touched child, keeps each drag inside the padded bounds on enabled axes,
 * sets isDragging from the drag state and hands the drop position to dragReleasedListener.
 */
package com.valsaro.minebex.views;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Drags the children of a {@link DragLayout} inside its bounds, along the axes it enables, and
 * reports each drop to its released listener.
 */
final class DragCallback extends ViewDragHelper.Callback {

    private final DragLayout layout;

    DragCallback(DragLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // The touched child is recorded even when neither axis is enabled and capture is refused.
        layout.capturedView = child;
        return layout.horizontalEnabled || layout.verticalEnabled;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (!layout.horizontalEnabled) {
            // A disabled axis keeps the child's current edge, so the drag moves along the other
            // axis only.
            return child.getLeft();
        }
        int max = layout.getWidth() - layout.getPaddingRight() - child.getWidth();
        // E.g. layout width 300, right padding 10, child 50 wide: max is 240, so left 260 becomes
        // 240 and left -5 becomes the left padding.
        return Math.max(layout.getPaddingLeft(), Math.min(left, max));
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if (!layout.verticalEnabled) {
            return child.getTop();
        }
        int max = layout.getHeight() - layout.getPaddingBottom() - child.getHeight();
        return Math.max(layout.getPaddingTop(), Math.min(top, max));
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // A range of 0 tells ViewDragHelper the child cannot be dragged along that axis.
        return layout.horizontalEnabled ? layout.getWidth() - child.getWidth() : 0;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.verticalEnabled ? layout.getHeight() - child.getHeight() : 0;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        layout.isDragging = state == ViewDragHelper.STATE_DRAGGING;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        if (layout.dragReleasedListener != null) {
            // Reports the child's clamped position at release; the velocities are not passed on.
            layout.dragReleasedListener.onDragReleased(releasedChild, releasedChild.getLeft(),
                    releasedChild.getTop());
        }
    }
}
