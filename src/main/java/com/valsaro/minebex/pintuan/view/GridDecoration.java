/*
 * Adds spacing around GridLayoutManager items from four spaces converted to pixels. Each item gets
 * a top and left space. The first column takes rightPx on its left and row-ending items take
 * rightPx on their right. The first data row takes bottomPx on top and the last data row takes it
 * below. BaseRecyclerViewAdapter headers and footers get no offsets.
 */
package com.valsaro.minebex.pintuan.view;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class GridDecoration extends RecyclerView.ItemDecoration {

    /**
     * A TypedValue COMPLEX_UNIT_* constant that turns the four space values into pixels.
     */
    private int unit;
    private int topSpace;
    private int leftSpace;
    private int bottomSpace;
    private int rightSpace;

    private int headerCount;
    private int lastGroupIndex;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // applyDimension returns a float, and the int cast drops the fraction.
        int topPx = (int) TypedValue.applyDimension(unit, topSpace,
                view.getResources().getDisplayMetrics());
        int leftPx = (int) TypedValue.applyDimension(unit, leftSpace,
                view.getResources().getDisplayMetrics());
        int bottomPx = (int) TypedValue.applyDimension(unit, bottomSpace,
                view.getResources().getDisplayMetrics());
        int rightPx = (int) TypedValue.applyDimension(unit, rightSpace,
                view.getResources().getDisplayMetrics());
        int count = parent.getAdapter().getItemCount();

        int childPosition = parent.getChildLayoutPosition(view);
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }

        int lastSpanGroup = getSpanGroup(parent, count - 1, spanCount);

        int currentSpanGroup = getSpanGroup(parent, childPosition, spanCount);

        int currentSpanIndex = getSpanIndex(parent, childPosition, spanCount);

        headerCount = 0;
        lastGroupIndex = lastSpanGroup;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            // A header moves the first data row to span group 1. A footer is taken to fill the
            // final group, so the last data group is one earlier.
            if (((BaseRecyclerViewAdapter) adapter).hasHeader()) {
                headerCount += 1;
            }
            if (((BaseRecyclerViewAdapter) adapter).hasFooter()) {
                lastGroupIndex -= 1;
            }
        }

        // With no span count found there are no offsets.
        if (spanCount <= 0) {
            return;
        }

        outRect.top = topPx;
        outRect.left = leftPx;

        if (adapter instanceof BaseRecyclerViewAdapter &&
                (((BaseRecyclerViewAdapter) adapter).isHeader(childPosition) ||  // top header
                ((BaseRecyclerViewAdapter) adapter).isFooter(childPosition))) {// bottom footer
            outRect.set(0, 0, 0, 0);
            return;
        }

        boolean isCurrentNotLastInGroup = false;
        // An item ends its row when the next position is in another span group. Past the end,
        // getSpanGroup returns -1, which also counts as a change.
        if (currentSpanGroup != getSpanGroup(parent, childPosition + 1, spanCount)) {
            // In the last row, right space is added only when the row is full. With 3 spans of
            // size 1, the third item sums 1 + 1 + 1 = 3 and gets it; a row ending at its second
            // item sums 2 and does not.
            if (isLastGroup(currentSpanGroup)) {
                int currentIndex = getSpanIndex(parent, childPosition, spanCount);
                int groupSpanSizeCount = getSpanSize(parent, childPosition);

                for (int i = 0; i < currentIndex; i++) {
                    int itemPosition = childPosition - i;
                    int temp = getSpanSize(parent, itemPosition);
                    groupSpanSizeCount += temp;
                }
                if (spanCount != groupSpanSizeCount) {
                    isCurrentNotLastInGroup = false;
                } else {
                    isCurrentNotLastInGroup = true;
                }
            } else {
                isCurrentNotLastInGroup = true;
            }
        }

        if (isCurrentNotLastInGroup) {
            outRect.right = rightPx;
        }

        if (isLastGroup(currentSpanGroup)) {
            outRect.bottom = bottomPx;
        }

        // The first column takes rightPx on its left, so both outer edges use the same value.
        if (currentSpanIndex == 0) {
            outRect.left = rightPx;
        }

        // The first data row takes bottomPx on top, which matches the space under the last row.
        if (currentSpanGroup == headerCount) {
            outRect.top = bottomPx;
        }
    }


    private boolean isLastGroup(int group) {
        return group == lastGroupIndex;
    }

    /**
     * Layout managers other than GridLayoutManager give -1, as they also do in getSpanIndex and
     * getSpanGroup.
     */
    private static int getSpanSize(RecyclerView parent, int pos) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup()
                    .getSpanSize(pos);
        }
        return -1;
    }

    private static int getSpanIndex(RecyclerView parent, int pos, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        }
        return -1;
    }

    private static int getSpanGroup(RecyclerView parent, int pos, int mSpanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Positions past the end give -1, so the last item always differs from its next group.
        if (pos >= parent.getAdapter().getItemCount()) {
            return -1;
        }
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanGroupIndex(pos, mSpanCount);
        }
        return -1;
    }

}
