/*
 * Computes per-item offsets for a grid list of fight items. Only view type 3 cells get spacing at
 * row edges and between columns; type 2 rows get only a top gap, and all other types get none.
 * Spacing values are given in dp and converted to pixels on each call. Row and column positions
 * come from the GridLayoutManager's span lookup.
 */
package com.valsaro.minebex.pintuan.ex.home;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格布局的item分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int innerSpacing = 0;

    private int outerSpacing = 0;

    private int horizontalSpacing = 0;

    private int verticalSpacing = 0;
    private int lastRow;
    /**
     * Group index of the adapter's last position. It is recomputed on each getItemOffsets call
     * before isLastGroup reads it.
     */
    private int lastGroup;

    public GridItemDecoration(int innerSpacing, int outerSpacing, int horizontalSpacing, int verticalSpacing) {
        this.innerSpacing = innerSpacing;
        this.outerSpacing = outerSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int inner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, innerSpacing, view.getResources().getDisplayMetrics());
        int outer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outerSpacing, view.getResources().getDisplayMetrics());
        int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalSpacing, view.getResources().getDisplayMetrics());
        int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalSpacing, view.getResources().getDisplayMetrics());

        int itemCount = parent.getAdapter().getItemCount();

        int itemPosition = parent.getChildLayoutPosition(view);
        int spanCount = -1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        int lastPosition = itemCount - 1;
        int lastGroup = getSpanGroupIndex2(parent, lastPosition, spanCount);

        int groupIndex = getSpanGroupIndex2(parent, itemPosition, spanCount);
        int spanIndex = getSpanIndex3(parent, itemPosition, spanCount);
        // lastRow is reset to 0 on each call, so the top check further down matches only the first
        // row, group 0.
        this.lastRow = 0;
        this.lastGroup = lastGroup;
        // A manager that is neither GridLayoutManager nor StaggeredGridLayoutManager has span
        // count -1 and leaves outRect as given.
        if (spanCount <= 0) {
            return;
        }

        outRect.top = inner;

        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        if (viewType == 2) {
            return;
        }

        // Full-row items other than type 2 get zero offsets.
        if (viewType != 3) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // A cell ends its row when the next position falls in another group. Past the last adapter
        // position the next group is -1, so the final item always counts as a row end.
        int group = getSpanGroupIndex2(parent, itemPosition, spanCount);
        boolean isLastSpan;
        // 判断是否是某组的最后一个位置，如果是就需要添加右边的padding
        if (group != getSpanGroupIndex2(parent, itemPosition + 1, spanCount)) {
            if (!isLastGroup(group)) {
                // 不是最后一组，可以直接添加右边的padding
                isLastSpan = true;
            } else {
                // 对某组最后X个位置我们需要根据这X个位置总共占用的span数量
                // 来决定是否添加右边的padding
                int fillParentCount = 0;
                // Example in the last row with 2 spans: a lone type 3 item at span index 0 sums to
                // 1, not 2, so it gets no right-edge offset. An item at span index 1 sums its own
                // size of 1 plus 1 from the loop's first step at the same position, reaching 2.
                int spanIndex2 = getSpanIndex3(parent, itemPosition, spanCount);
                fillParentCount += getSpanSize2(parent, itemPosition);
                for (int i = 0; i < spanIndex2; i++) {
                    fillParentCount += getSpanSize2(parent, itemPosition - i);
                }
                // 所在的某组最后X个位置总共的span数量填满父布局就在最后一个位置添加右边的padding
                // 否则不添加
                isLastSpan = fillParentCount == spanCount;
            }
        } else {
            // 中间位置
            isLastSpan = false;
        }
        // Example with 2 spans, inner 10 dp and density 2: the right column gets left 10 px and
        // the left column right 10 px, so the gap between them is 20 px, one full inner. Both
        // outer edges get horizontal.
        if (isLastSpan) {
            outRect.left = inner / 2;
            outRect.right = horizontal;
        }

        if (isLastGroup(groupIndex)) {
            outRect.bottom = horizontal;
        }

        boolean isFirstSpan = spanIndex == 0;
        // This is applied after the row-end check, so in a one-span grid, where a cell is both
        // first and last, the first-span values win.
        if (isFirstSpan) {
            outRect.left = horizontal;
            outRect.right = inner / 2;
        }

        boolean isTopSpan = groupIndex == lastRow;
        if (isTopSpan) {
            outRect.top = horizontal;
        }
    }

    /**
     * Returns -1 for non-grid managers, which never equals 0, so such cells are not treated as
     * first in a row.
     */
    private static int getSpanIndex3(RecyclerView parent, int pos, int spanCount) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        } else {
            return -1;
        }
    }

    private static int getSpanGroupIndex2(RecyclerView recyclerView, int pos, int spanCount) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Positions past the end yield -1, which differs from any real group index.
        if (pos >= recyclerView.getAdapter().getItemCount()) {
            return -1;
        }
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(pos, spanCount);
        } else {
            return -1;
        }
    }

    private boolean isLastGroup(int group) {
        return group == lastGroup;
    }

    private static int getSpanSize2(RecyclerView recyclerView, int pos) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanSizeLookup().getSpanSize(pos);
        } else {
            return -1;
        }
    }
}
