/*
 * Draws grid dividers of one colour and thickness for RecyclerViews laid out by GridLayoutManager
 * or StaggeredGridLayoutManager. The Builder collects a colour resource, a thickness and flags,
 * and build hands them to the private constructor, which resolves the colour once into a Paint.
 * getItemOffsets reserves space around each item according to its column, and onDrawOver paints
 * rectangles into that space after the children are drawn. Both methods split the divider across
 * columns with the same formula, so the painted strips line up with the reserved gaps. Any other
 * layout manager gets neither offsets nor drawing.
 */
package com.valsaro.minebex.martshow.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

/**
 * 网格列表的分割线，颜色和宽度可配置
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Mirrors how the divider is split between the left and right sides of each column, so the
     * outer edges of the grid also get a divider.
     */
    private boolean reversed;
    private Paint dividerPaint;
    private int dividerSize;
    private boolean drawTop;
    private boolean drawBottom;
    // 排除的viewType，对这种类的viewType，不存在
    private int excludedViewType = Integer.MIN_VALUE + 1;

    @Deprecated
    private GridDividerDecoration() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private GridDividerDecoration(Builder builder) {
        dividerPaint = new Paint();
        // builder.color is a colour resource id, resolved against the application context.
        dividerPaint.setColor(ContextCompat.getColor(AppHelper.getApplication(), builder.color));
        dividerSize = builder.size;
        drawTop = builder.drawTop;
        reversed = builder.reversed;
        drawBottom = builder.drawBottom;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int leftSize = 0;
        int rightSize = dividerSize;
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }
        int childCount = parent.getChildCount();
        int endIndex = childCount - 1;
        int beginIndex = 0;
        for (int i = beginIndex; i < childCount; i++) {
            //不绘制分割线的view
            if (parent.getAdapter().getItemViewType(i) == excludedViewType && parent.getAdapter() instanceof RecyclerListAdapter) {
                break;
            }
            View view = parent.getChildAt(i);
            float top = view.getTop();
            float bottom = view.getBottom();
            float right = view.getRight();
            float left = view.getLeft();
            if (reversed) {
                // Reversed, with size 4 and 2 spans, column 0 gets left 4 and right 2, and column
                // 1 gets left 2 and right 4, so the outer edges are covered as well.
                leftSize = dividerSize - dividerSize * (i % spanCount) / spanCount;
                rightSize = dividerSize * ((i % spanCount) + 1) / spanCount;
            } else {
                // With size 4 and 2 spans, column 0 gets left 0 and right 4-2=2, and column 1 gets
                // left 2 and right 0, so the two halves make one full divider between columns and
                // the outer edges get none.
                leftSize = dividerSize * (i % spanCount) / spanCount;
                rightSize = dividerSize - dividerSize * ((i % spanCount) + 1) / spanCount;
            }
            // Side strips sit just outside the child's bounds, in the space that getItemOffsets
            // reserved.
            c.drawRect(left - leftSize, top, left, bottom, dividerPaint);
            c.drawRect(right, top, right + rightSize, bottom, dividerPaint);
            // A top strip is drawn for every child after the first spanCount, and for the first
            // row only when drawTop is set; it spans the side strips so the corners are filled.
            if (i > (spanCount - 1) || drawTop) {
                c.drawRect(left - leftSize, top - dividerSize, right + rightSize, top, dividerPaint);
            }
            // The bottom strip is drawn only for the last spanCount children and only when
            // drawBottom is set; with 10 children and 3 spans, children 7, 8 and 9 qualify.
            if (i + spanCount > endIndex && drawBottom) {
                c.drawRect(left - leftSize, bottom, right + rightSize, bottom + dividerSize, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        if (spanCount < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int endIndex = parent.getAdapter().getItemCount() - 1;
        // whichRow holds the column index, position modulo spanCount; with 3 spans, position 7 is
        // column 1.
        int whichRow = position % spanCount;
        //不绘制分割线的view
        if (parent.getAdapter().getItemViewType(position) == excludedViewType && parent.getAdapter() instanceof RecyclerListAdapter) {
            return;
        }
        if (reversed) {
            outRect.left = dividerSize - dividerSize * whichRow / spanCount;
            outRect.right = dividerSize * (whichRow + 1) / spanCount;
        } else {
            outRect.left = dividerSize * whichRow / spanCount;
            outRect.right = dividerSize - dividerSize * (whichRow + 1) / spanCount;
        }
        // Every item past the first spanCount positions gets a top offset equal to the divider, so
        // exactly one divider separates consecutive rows.
        if (position > (spanCount - 1) || drawTop) {
            outRect.top = dividerSize;
        }
        // position + spanCount > endIndex selects the last spanCount adapter positions.
        if ((position + spanCount > endIndex) && drawBottom) {
            outRect.bottom = dividerSize;
        }
    }

    /**
     * Returns -1 for any layout manager other than the two grid types, which both callers treat as
     * a signal to do nothing.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }

    /**
     * The no-argument form uses a default colour resource and a size of 1, and every constructor
     * leaves reversed, drawTop and drawBottom false.
     */
    public static class Builder {
        private int color;
        private int size;
        private boolean reversed;
        private boolean drawTop;
        private boolean drawBottom;

        public Builder() {
            this(R.color.color_14000000, 1);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder(int color, int size) {
            this.color = color;
            this.size = size;
            this.reversed = false;
            this.drawTop = false;
            this.drawBottom = false;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public GridDividerDecoration build() {
            return new GridDividerDecoration(this);
        }
    }
}
