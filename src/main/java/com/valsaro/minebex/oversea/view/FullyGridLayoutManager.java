/*
 * A grid layout manager that sizes the RecyclerView to its content instead of to the parent's
 * bounds. onMeasure calls measureChild once per item, adding one item's extent for each row
 * (vertical) or column (horizontal), and takes the cross-axis size from the first item. An EXACTLY
 * spec then overrides the result on that axis. The final size is stored through setTotalHeight and
 * setTotalWidth and passed to setMeasuredDimension. childSize is a shared output buffer that
 * measureChild fills and onMeasure reads right after each call.
 */
package com.valsaro.minebex.oversea.view;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

/**
 * 测量全部子View，按内容计算网格的宽高
 */
@Deprecated
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Last size computed by onMeasure, or whatever a caller set through the setters; nothing shown
     * here reads them.
     */
    private int totalWidth = 0;
    private int totalHeight = 0;
    /**
     * Index 0 holds width and index 1 holds height, both including margins. Because the buffer is
     * reused, a measurement that writes nothing leaves the earlier values in place.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int itemCount = getItemCount();
        int spanCount = getSpanCount();
        // Only the first item of each row (i % spanCount == 0) adds to the growing axis. For
        // example, vertical with spanCount 2, five items and 100 px rows: items 0, 2 and 4 start
        // rows, so height = 300, and width is item 0's width.
        for (int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            // When the orientation is vertical (nonzero), height grows and width comes from item 0. Otherwise width grows
            // and height comes from item 0.
            if (getOrientation() != 0) {
                if (i % spanCount == 0) {
                    height += childSize[1];
                }
                if (i == 0) {
                    width = childSize[0];
                }
            } else {
                if (i % spanCount == 0) {
                    width += childSize[0];
                }
                if (i == 0) {
                    height = childSize[1];
                }
            }
        }
        // EXACTLY replaces the content width with the spec size, and its case then falls through
        // to break. AT_MOST and UNSPECIFIED keep the content width as computed, without clamping
        // it to the spec size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        // Height follows the same rule: only EXACTLY replaces the summed content height.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        // The totals are stored before setMeasuredDimension, so both hold the same final width and
        // height.
        setTotalHeight(height);
        setTotalWidth(width);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量子View的尺寸
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        // Positions at or past getItemCount() leave measuredSize untouched, as does any exception caught
        // below. In both cases the previous item's size is counted again.
        if (position < getItemCount()) {
            try {
                View child = recycler.getViewForPosition(0);
                if (child != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // getChildMeasureSpec resolves the child's layout width (for example
                    // MATCH_PARENT or WRAP_CONTENT) against the given spec, minus the horizontal
                    // padding.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    child.measure(childWidthSpec, childHeightSpec);
                    // Margins are added so that the sums in onMeasure include the space around
                    // each item, not just the view itself.
                    measuredSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredSize[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The view goes back to the recycler after measuring, so later measure or
                    // layout passes can reuse it rather than keeping it attached here.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
