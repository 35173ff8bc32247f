/*
 * Adds horizontal offsets to list items: edgeSpacing on the first item's left, edgeSpacing on the
 * last item's right, and middleSpacing on the left of every other item. With four items, middle 8
 * and edge 16, the offsets are left 16, left 8, left 8 and right 16. A single item gets only the
 * left edge.
 */
package com.valsaro.minebex.oversea.utils;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleHorizontalDivider extends RecyclerView.ItemDecoration {
    private int middleSpacing;
    private int edgeSpacing;

    public SimpleHorizontalDivider(int middle, int edge) {
        this.middleSpacing = middle;
        this.edgeSpacing = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition == 0) {
            outRect.left = edgeSpacing;
        } else if (parent.getAdapter().getItemCount() == itemPosition + 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.left = middleSpacing;
        }
    }
}
