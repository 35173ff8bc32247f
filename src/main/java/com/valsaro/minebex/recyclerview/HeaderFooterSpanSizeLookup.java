/*
 * Makes the header and footer of a HeaderFooterAdapter span the whole grid row, and gives every
 * other position one span. The RecyclerView's current layout manager and adapter are read on each
 * call; the layout manager must be a GridLayoutManager, because it is cast before the adapter is
 * checked. GridOffsetDecoration assumes the header and footer each fill a row of their own, as
 * this lookup makes them.
 */
package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;

/**
 * recyclerview的grid合并显示，区分header和foot,头或者尾要扩展显示到一整行
 */
public class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private RecyclerView recyclerView;

    public HeaderFooterSpanSizeLookup(RecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getSpanSize(int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter instanceof HeaderFooterAdapter) {
            //表头合并显示
            if (((HeaderFooterAdapter) adapter).isHeaderView(position)) {
                // Full span count, so the header fills a row of its own and the data starts on the
                // next row.
                return layoutManager.getSpanCount();
            } else if (((HeaderFooterAdapter) adapter).isFooterView(position)) {
                return layoutManager.getSpanCount();
            }
        }
        // Every data position takes exactly one span, so GridSpacingItemDecoration's modulo column
        // also holds once the header is accounted for.
        return 1;
    }
}
