/*
 * Computes each item's offsets in a grid RecyclerView. An item's left and right offsets always add
 * up to one equal share of all horizontal edges and gaps, so every column keeps the same width,
 * while adjacent columns still sum to horizontalSpacing between them. Top and bottom depend on
 * whether the item sits in the first or the last row. Only GridLayoutManager and
 * StaggeredGridLayoutManager get offsets.
 */
package com.valsaro.android.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid spacing: horizontalSpacing between columns, verticalSpacing between rows. With includeEdge
 * the outer edges get the same spacing, or the values given to setEdgePadding. With hasHeader,
 * adapter position 0 is a full-width header that gets no offsets.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private int edgeLeft;
    private int edgeTop;
    private int edgeRight;
    private int edgeBottom;

    /**
     * Set this before layout: position 0 is then skipped and every later position shifts down by
     * one.
     */
    public boolean hasHeader;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        if (includeEdge) {
            edgeLeft = edgeRight = horizontalSpacing;
            edgeTop = edgeBottom = verticalSpacing;
        }
    }

    /**
     * These values take effect only when includeEdge is true, because getItemOffsets reads the
     * edges only in that case.
     */
    public void setEdgePadding(int left, int top, int right, int bottom) {
        edgeLeft = left;
        edgeTop = top;
        edgeRight = right;
        edgeBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // Any other layout manager yields -1 here, and outRect is left untouched.
        if (spanCount <= 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, and the header, get no offsets.
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            return;
        }
        int index = hasHeader ? position - 1 : position;
        int count = state.getItemCount() - (hasHeader ? 1 : 0);
        int column = index % spanCount;

        int left = includeEdge ? edgeLeft : 0;
        int right = includeEdge ? edgeRight : 0;
        // Every item takes the same share of the edges and gaps, so the columns keep equal widths.
        int share = (left + right + (spanCount - 1) * horizontalSpacing) / spanCount;
        // Example with 3 columns, spacing 10 and edges 10: share is 40/3 = 13, giving left/right
        // of 10/3, 7/6 and 4/9. The gaps are 3+7 and 6+4, both 10, and truncation leaves the right
        // edge at 9.
        outRect.left = left + column * (horizontalSpacing - share);
        outRect.right = share - outRect.left;

        boolean firstRow = index < spanCount;
        // The last row holds (count-1)%spanCount+1 items. For example, with count 7 and 3 columns,
        // only index 6 is in it; with count 6, indexes 3 to 5 are.
        boolean lastRow = index >= count - ((count - 1) % spanCount + 1);
        // Each row after the first gets verticalSpacing above it, and only the last row can get a
        // bottom offset, so rows are exactly verticalSpacing apart.
        outRect.top = firstRow ? (includeEdge ? edgeTop : 0) : verticalSpacing;
        outRect.bottom = lastRow && includeEdge ? edgeBottom : 0;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }
}
