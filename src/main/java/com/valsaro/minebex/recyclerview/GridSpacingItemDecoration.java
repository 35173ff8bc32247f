/*
 * Spaces grid items evenly by splitting one spacing value among the columns of each row. The
 * column is the adapter position modulo the span count, so this assumes every item takes one span
 * and that no header row shifts the columns. With includeEdge the outer edges also get the full
 * spacing; otherwise only the gaps between items do.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * recycleview的grid分割线
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in pixels; the conversion below uses COMPLEX_UNIT_PX, which leaves the value
     * unchanged.
     */
    private int spaceing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spaceing, boolean includeEdge) {
        this.spaceing = spaceing;
        this.includeEdge = includeEdge;
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);//每行个数
        // -1 means the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager, so no offsets are set.
        if (spanCount < 0) return;

        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, spaceing, view.getResources().getDisplayMetrics());
        if (includeEdge) {
            // Example with spacing 12 and spanCount 3: columns get left/right of 12/4, 8/8 and
            // 4/12, so every inner gap is 4 + 8 = 12, the same as the outer edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; every row gets bottom spacing, so rows are
            // separated by exactly one spacing.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Example with spacing 12 and spanCount 3: columns get left/right of 0/8, 4/4 and 8/0,
            // so the outer edges are flush and the inner gaps are 12.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get spacing on top only, so there is no gap above the first row
            // or below the last.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    /**
     * Same lookup as GridOffsetDecoration.getSpanCount; it returns -1 for other layout managers.
     */
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }
}
