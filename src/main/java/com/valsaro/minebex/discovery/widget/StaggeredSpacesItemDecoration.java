/*
 * Adds spacing around items in a StaggeredGridLayoutManager list. Headers and footers of a
 * BaseRecyclerViewAdapter get vertical spacing only. The first three adapter positions use a
 * separate top spacing. Outer columns get a full gap at the edge and a half gap inside, so
 * neighbouring half gaps add up to the full spacing.
 */
package com.valsaro.minebex.discovery.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

public class StaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int halfSpacing;
    private int firstRowSpacing;

    public StaggeredSpacesItemDecoration(int space, int topSpace) {
        // Integer halving drops odd remainders, e.g. a space of 9 gives 4, so two inner halves
        // make 8.
        halfSpacing = space / 2;
        this.spacing = space;
        this.firstRowSpacing = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        int columnCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanPosition = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        boolean isFirstColumn = spanPosition == 0;
        // For example, with 2 columns, span index 1 gives 2 % 2 == 0, so that item is in the last
        // column.
        boolean isLastColumn = (spanPosition + 1) % (columnCount) == 0;
        boolean handle = false;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseRecyclerViewAdapter) {
            BaseRecyclerViewAdapter recyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
            // A header gets only half spacing below it; a footer gets only half spacing above it.
            if (recyclerViewAdapter.isHeader(adapterPosition)) {
                handle = true;
                //顶部header，无顶部间距
                outRect.set(0, 0, 0, halfSpacing);
            } else if (recyclerViewAdapter.isFooter(adapterPosition)) {
                handle = true;
                //底部footer，无底部间距
                outRect.set(0, halfSpacing, 0, 0);
            }
        }
        if (!handle) {
            // Positions 0 to 2 count as the first row whatever the column count. A topSpace of 20
            // gives each of them a top offset of 10.
            if (adapterPosition == 0 || adapterPosition == 1 || adapterPosition == 2 ) {
                outRect.top = firstRowSpacing / 2;
            } else {
                outRect.top = halfSpacing;
            }
            outRect.bottom = halfSpacing;
            // With a spacing of 16, the outer edges get 16 and each gap between columns gets 8 + 8
            // = 16.
            outRect.left = isFirstColumn ? spacing : halfSpacing;
            outRect.right = isLastColumn ? spacing : halfSpacing;
        }
    }
}
