/*
 * Reserves and paints divider space around grid cells, using settings copied from the builder
 * once. getItemOffsets and onDraw share getSpanIndex, which returns -1 for an item that fills the
 * whole row, so such items are neither offset nor painted. For a layout that is neither a grid nor
 * a staggered grid, the span count is 1 and the span index is 0. The paint colour is resolved from
 * the application's resources when the decoration is built.
 */
package com.valsaro.minebex.oversea.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;

/**
 * Coloured dividers for a grid: vertical ones between the columns and horizontal ones below each
 * row. Items that span the whole row, such as headers and footers, get none.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerSize;
    private final boolean showVertical;
    private final boolean showHorizontal;

    private ItemDividerDecoration(ItemDecorationBuilder builder) {
        // The colour is resolved once here, and all settings are copied, so changing the builder
        // after build does not affect this instance.
        paint.setColor(AppGlobals.getApplication().getResources().getColor(builder.colorRes));
        dividerSize = builder.dividerSize;
        showVertical = builder.showVertical;
        showHorizontal = builder.showHorizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int spanIndex = getSpanIndex(view);
        // A full-row item returns here, so it gets no bottom divider either.
        if (spanIndex < 0) {
            return;
        }
        if (showVertical) {
            // Each column gives up the same total width, e.g. 12 px over 3 columns: 0/8, 4/4, 8/0.
            outRect.left = dividerSize * spanIndex / spanCount;
            outRect.right = dividerSize - dividerSize * (spanIndex + 1) / spanCount;
        }
        if (showHorizontal) {
            // Every cell that is not full-span gets a bottom gap, including cells in the last row.
            outRect.bottom = dividerSize;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the same skip rule as getItemOffsets, so nothing is painted where no space was
            // reserved.
            if (getSpanIndex(child) < 0) {
                continue;
            }
            layoutManager.getDecoratedBoundsWithMargins(child, bounds);
            if (showVertical) {
                // The side strips run the full decorated height, so they meet the bottom strip at
                // the corner.
                canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
                canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            }
            if (showHorizontal) {
                // Runs from the child's bottom to the bounds' bottom across the decorated width,
                // which is the dividerSize reserved below each cell.
                canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            }
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * The item's column, or -1 when it spans the whole row.
     */
    private int getSpanIndex(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            // The view's parent is taken as the RecyclerView, and its span count is looked up
            // again.
            RecyclerView parent = (RecyclerView) view.getParent();
            int spanCount = getSpanCount(parent);
            // A span size at or above spanCount counts as a full row; e.g. a header with span size
            // 2 in a 2-span grid gives -1.
            return gridParams.getSpanSize() >= spanCount ? -1 : gridParams.getSpanIndex();
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params;
            return staggeredParams.isFullSpan() ? -1 : staggeredParams.getSpanIndex();
        }
        // With a span count of 1 and index 0, left and right both come to 0, so vertical dividers
        // take no width in a plain list.
        return 0;
    }

    public static class ItemDecorationBuilder {
        /**
         * The defaults give a 1 px divider in both directions in the preset colour.
         */
        private int colorRes = R.color.color_14000000;
        private int dividerSize = 1;
        private boolean showVertical = true;
        private boolean showHorizontal = true;

        public ItemDecorationBuilder setColorRes(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public ItemDecorationBuilder setDividerSize(int dividerSize) {
            this.dividerSize = dividerSize;
            return this;
        }

        public ItemDecorationBuilder setShowVertical(boolean showVertical) {
            this.showVertical = showVertical;
            return this;
        }

        public ItemDecorationBuilder setShowHorizontal(boolean showHorizontal) {
            this.showHorizontal = showHorizontal;
            return this;
        }

        public ItemDividerDecoration build() {
            return new ItemDividerDecoration(this);
        }
    }
}
