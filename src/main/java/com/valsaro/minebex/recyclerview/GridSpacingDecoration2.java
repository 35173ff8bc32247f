/*
 * Splits spacing evenly between grid items, deriving each item's column as its adapter position
 * modulo the span count, so span sizes and headers are not considered. spacing is used as pixels,
 * since applyDimension with COMPLEX_UNIT_PX returns it unchanged. With includeEdge, the outer
 * sides and the first row's top also get full spacing; without it, only the gaps between items are
 * spaced.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration2(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        // references the hotfix Hack class
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);// 总列数

        // Only a negative count returns early; getSpanCount gives -1 when the layout manager is
        // neither grid type.
        if (spanCount < 0) return;

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; //第几列 item column position

        int spacingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, spacing, view.getResources().getDisplayMetrics());

        if (includeEdge) {// 设置边距
            // For example, with 3 columns and 30 px, left/right are 30/10, 20/20 and 10/30, so
            // every gap totals 30 and both outer sides get 30.
            outRect.left = spacingPx - column * spacingPx / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacingPx / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacingPx;
            }
            outRect.bottom = spacingPx; // item bottom
        } else {// 不设置边距
            // For example, with 3 columns and 30 px, left/right are 0/20, 10/10 and 20/0, so gaps
            // total 30 and the outer sides get none.
            outRect.left = column * spacingPx / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get spacing above. The bottom is never set in this branch, so
            // the last row has none below it.
            if (position >= spanCount) {
                outRect.top = spacingPx; // item top
            }
        }
    }

    protected int getSpanCount(RecyclerView rv) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
