/*
 * Reserves spacing around grid items in a RecyclerView and can paint those gaps in a solid color.
 * getItemOffsets sets the space for each item, and onDraw draws strips around the attached
 * children. Both use the same column arithmetic over the span count and span index, so the strips
 * line up with the reserved gaps. Only GridLayoutManager and StaggeredGridLayoutManager are
 * handled; any other layout gets no offsets and no painting. Settings come from a Builder, and a
 * zero value there means its default spacing is used.
 */
package com.valsaro.minebex.store.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

final class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int topSpacing;
    private int bottomSpacing;
    private boolean reverse;
    private boolean includeTopEdge;
    private boolean includeBottomEdge;
    private Paint dividerPaint;

    ColorDividerDecoration(Builder builder) {
        // A zero colorRes leaves dividerPaint null, which makes onDraw return at once while
        // getItemOffsets still reserves the space.
        if (builder.colorRes != 0) {
            dividerPaint = new Paint();
            dividerPaint.setColor(AppGlobals.getApplication().getResources().getColor(builder.colorRes));
        }
        this.includeTopEdge = builder.includeTopEdge;
        this.reverse = builder.reverse;
        this.includeBottomEdge = builder.includeBottomEdge;

        // Zero means unset and falls back to defaultSpacing, so no spacing can be set to an
        // explicit zero. With the no-arg Builder the fallback is 1 pixel.
        this.spacing = builder.spacing != 0 ? builder.spacing : builder.defaultSpacing;
        this.topSpacing = builder.topSpacing != 0 ? builder.topSpacing : builder.defaultSpacing;
        this.bottomSpacing = builder.bottomSpacing != 0 ? builder.bottomSpacing : builder.defaultSpacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (dividerPaint == null)
            return;

        final int spanCount = getSpanCount6(parent);
        if (spanCount < 0)
            return;

        int childCount = parent.getChildCount();
        // This is the index of the last attached child, not of the adapter's last item, so the
        // bottom-edge test in onDraw only looks at visible children.
        final int itemCount = childCount - 1;

        for (int i = 0; i < childCount; i++) {

            // When either sentinel view type is found in a PageRecyclerViewAdapter, the whole
            // drawing pass ends, not just this child.
            if (parent.getAdapter().getItemViewType(i) == -2147483647 && parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                return;
            }
            if (parent.getAdapter().getItemViewType(i) == Integer.MIN_VALUE && parent.getAdapter() instanceof PageRecyclerViewAdapter) {
                return;
            }
            View view = parent.getChildAt(i);
            float top = view.getTop();
            float bottom = view.getBottom();
            float right = view.getRight();
            float left = view.getLeft();
            int column = getSpanIndex5(parent, i, spanCount);

            int leftSpace, rightSpace;
            // This splits spacing so that adjacent items always share one full gap. With spacing
            // 12 and 3 spans, non-reverse gives columns 0,1,2 left 0,4,8 and right 8,4,0, so col0
            // right plus col1 left is 8+4=12 and the outer edges are 0. Reverse gives left 12,8,4
            // and right 4,8,12, which also puts 12 on both outer edges.
            if (reverse) {
                leftSpace = spacing - spacing * column / spanCount;
                rightSpace = spacing * (column + 1) / spanCount;
            } else {
                leftSpace = spacing * column / spanCount;
                rightSpace = spacing - spacing * (column + 1) / spanCount;
            }

            float leftMargin = left - leftSpace;
            canvas.drawRect(leftMargin, top, left, bottom, dividerPaint);

            float rightMargin = right + rightSpace;
            canvas.drawRect(right, top, rightMargin, bottom, dividerPaint);

            // top
            if (i > spanCount - 1 || includeTopEdge) {
                // The first spanCount children count as the first row and get a top strip only
                // when includeTopEdge is set.
                canvas.drawRect(leftMargin, top - topSpacing, rightMargin, top, dividerPaint);
            }

            // bottom
            if (i + spanCount > itemCount && includeBottomEdge) {
                // A bottom strip is drawn only with includeBottomEdge and only for the last
                // spanCount children. For example, with 10 children and 2 spans itemCount is 9, so
                // only i = 8 and 9 qualify.
                canvas.drawRect(leftMargin, bottom, rightMargin, bottom + bottomSpacing, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int spanCount = getSpanCount6(parent);
        if (spanCount < 0)
            return;
        // Despite its name, this holds the view's adapter position. It is negative (NO_POSITION)
        // when RecyclerView has no position for the view, such as a removed item, and then nothing
        // is set.
        int childCount = parent.getChildAdapterPosition(view);
        if (childCount < 0)
            return;
        // Unlike onDraw, this counts against the adapter's last item index, so the bottom edge
        // applies to the real last row.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        int column = getSpanIndex5(parent, childCount, spanCount);
        if (parent.getAdapter().getItemViewType(childCount) == -2147483647 && parent.getAdapter() instanceof PageRecyclerViewAdapter) {
            return;
        }
        if (parent.getAdapter().getItemViewType(childCount) == Integer.MIN_VALUE && parent.getAdapter() instanceof PageRecyclerViewAdapter) {
            return;
        }

        int viewType = parent.getAdapter().getItemViewType(childCount);
        // Only view types 4 and 268435457 get spacing; every other type has all four offsets
        // forced to zero.
        if (viewType != 4 && viewType != 268435457) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.left = 0;
            outRect.right = 0;
        } else {
            if (reverse) {
                outRect.left = spacing - spacing * column / spanCount;
                outRect.right = spacing * (column + 1) / spanCount;
            } else {
                outRect.left = spacing * column / spanCount;
                outRect.right = spacing - spacing * (column + 1) / spanCount;
            }

            if (childCount > spanCount - 1 || includeTopEdge) {
                outRect.top = topSpacing;
            }
            if (childCount + spanCount > itemCount && includeBottomEdge) {
                outRect.bottom = bottomSpacing;
            }
        }
    }

    /**
     * Returns -1 for any other layout manager, including a null one, and both callers treat a
     * negative result as "do nothing".
     */
    private static int getSpanCount6(RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Only GridLayoutManager gives a real index, through its SpanSizeLookup; a
     * StaggeredGridLayoutManager gets -1 here.
     */
    private static int getSpanIndex5(RecyclerView parent, int pos, int spanCount) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int spanIndex = -1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            spanIndex = spanSizeLookup.getSpanIndex(pos, spanCount);
        }
        return spanIndex;
    }

    /**
     * The fields are package-private and meant to be set directly before passing the builder to
     * the decoration. Any spacing left at zero becomes defaultSpacing.
     */
    public static final class Builder {
        int topSpacing;
        int bottomSpacing;
        int spacing;
        int colorRes;
        int defaultSpacing;
        boolean reverse;
        boolean includeTopEdge;
        boolean includeBottomEdge;

        public Builder() {
            // Defaults are the base module's color_14000000 resource, a default spacing of 1
            // pixel, no reverse, and no outer top or bottom edge.
            this(R.color.color_14000000, 1);
        }

        private Builder(@ColorRes int colorRes, int defaultSpacing) {
            this.colorRes = colorRes;
            this.defaultSpacing = defaultSpacing;
            this.reverse = false;
            this.includeTopEdge = false;
            this.includeBottomEdge = false;
        }
    }
}
