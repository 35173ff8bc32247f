/*
 * Spaces grid items apart and paints that space as dividers for a GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets reserves the gaps per adapter position. onDrawOver
 * fills the same gaps with paint using the same split formulas, so the two must change together.
 * Any other layout manager gets neither offsets nor drawing.
 */
package com.valsaro.minebex.pintuan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerSize;
    /**
     * View type whose items get no spacing when the adapter is a PageRecyclerViewAdapter.
     */
    private int excludedViewType = Integer.MIN_VALUE + 1;
    private boolean rtl, drawBottom, drawTop;

    @Deprecated
    private DividerItemDecoration() {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // -1 means there is no grid layout manager, so nothing is drawn.
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int maxChildIndex = childCount - 1;
        for (int i = 0; i < childCount; i++) {
            // The first excluded item ends the whole pass, so no later child gets its dividers
            // painted.
            if (parent.getAdapter().getItemViewType(i) == excludedViewType && parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                return;
            }

            View view = parent.getChildAt(i);
            view.getLayoutParams();
            float top = view.getTop();
            float bottom = view.getBottom();
            float right = view.getRight();
            float left = view.getLeft();

            int leftSpace;
            int rightSpace;

            if (rtl) {
                leftSpace = dividerSize - (i % spanCount) * dividerSize / spanCount;
                rightSpace = (i % spanCount + 1) * dividerSize / spanCount;
            } else {
                // With dividerSize 12 and 3 spans, columns 0, 1 and 2 get left/right of 0/8, 4/4
                // and 8/0. Each gap between neighbours is then 12, and every item gives up the
                // same 8 px of width.
                leftSpace = (i % spanCount) * dividerSize / spanCount;
                rightSpace = dividerSize - (i % spanCount + 1) * dividerSize / spanCount;
            }

            c.drawRect(left - leftSpace, top, left, bottom, paint);
            c.drawRect(right, top, right + rightSpace, bottom, paint);

            // First-row items get no top band unless drawTop is set.
            if (i <= spanCount - 1 && !drawTop) {
                // First row of multi span, or column
            } else {
                c.drawRect(left - leftSpace, top - dividerSize, right + rightSpace, top, paint);
            }

            // A bottom band is drawn only for items with no item a full row below them, and only
            // when drawBottom is set.
            if (i + spanCount <= maxChildIndex || !drawBottom) { // Last item or row of multi span, or column
            } else {
                c.drawRect(left - leftSpace, bottom, right + rightSpace, bottom + dividerSize, paint);

            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // A view with no adapter position gets -1, for example while it is being removed, and then
        // gets no offsets.
        int childIndex = parent.getChildAdapterPosition(view);
        if (spanCount < 0 || childIndex < 0) {
            return;
        }
        // The last-row test here uses the adapter's item count, while onDrawOver uses the visible
        // child count.
        int maxChildIndex = parent.getAdapter().getItemCount() - 1;
        if (parent.getAdapter().getItemViewType(childIndex) == excludedViewType ) {
            if (parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                return;
            }
        }

        if (rtl) {
            outRect.left = dividerSize - (childIndex % spanCount) * dividerSize / spanCount;
            outRect.right = (childIndex % spanCount + 1) * dividerSize / spanCount;
        } else {
            outRect.left = (childIndex % spanCount) * dividerSize / spanCount;
            outRect.right = dividerSize - (childIndex % spanCount + 1) * dividerSize / spanCount;
        }

        if (childIndex <= spanCount - 1 && !drawTop) {
            // First row of multi span, or column
        } else {
            outRect.top = dividerSize;
        }

        if (childIndex + spanCount <= maxChildIndex || !drawBottom) { // Last item or row of multi span, or column
        } else {
            outRect.bottom = dividerSize;
        }

    }

    /**
     * Returns the span count for grid or staggered grid managers and -1 for anything else; callers
     * treat -1 as no decoration.
     */
    private static int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
}
