/*
 * Sets per-item gaps for a RecyclerView laid out as a grid, so that no gap trails the grid's right
 * or bottom edge. getItemOffsets reads the item's layout position, the span count and the
 * adapter's item count. It then uses the two static checks to pick one of four offset sets. Both
 * checks return false for any layout manager other than GridLayoutManager, so such lists give
 * every item both gaps. The position arithmetic treats each item as filling exactly one span.
 */
package com.valsaro.minebex.forum.knowledge.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供整理Adapter分隔线ItemDecoration
 */
public class ExpGridItemDecoration extends RecyclerView.ItemDecoration  {

    /**
     * Applied as the right inset of items outside the last column; bottomSpacing is the bottom
     * inset of items outside the last row.
     */
    private int rightSpacing;
    private int bottomSpacing;

    /**
     * 设置item间隔
     * @param rightSpacing  横间隔
     * @param bottomSpacing 纵间隔
     */
    public ExpGridItemDecoration(int rightSpacing, int bottomSpacing) {
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * 判断是否是最后一列
     *
     * @param parent    RecyclerView
     * @param position  Item位置
     * @param spanCount 列数
     */
    private static boolean isLastColumn(RecyclerView parent, int position, int spanCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // With spanCount 3, positions 2, 5 and 8 end a row, for example 2 + 1 = 3 and 3 % 3 ==
            // 0.
            if ((position + 1) % spanCount == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是最后一行
     *
     * @param parent    RecyclerView
     * @param position  Item位置
     * @param spanCount 列数
     * @param itemCount Adapter中Item个数
     */
    private static boolean isLastRow(RecyclerView parent, int position, int spanCount, int itemCount) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // A remainder of 0 means the last row is full: 7 items in 3 spans leave 1 item, so
            // only position 6 counts, while 6 items give 3, so positions 3 to 5 count.
            int lastRowSpanCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
            if (position >= itemCount - lastRowSpanCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, so the gaps follow where the item is currently laid out.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Stays -1 when the layout is not a grid; the checks test the layout type before dividing
        // by it.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Requires an adapter to be attached to the RecyclerView.
        int itemCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, position, spanCount, itemCount)
                && isLastColumn(parent, position, spanCount)) {
            // The bottom-right item gets no gaps at all.
            outRect.set(0, 0, 0, 0);
        } else if (isLastRow(parent, position, spanCount, itemCount)) {
            // 最后行，只设置右间隔
            outRect.set(0, 0, rightSpacing, 0);
        } else if (isLastColumn(parent, position, spanCount)) {
            // 最后列，只设置纵间隔
            outRect.set(0, 0, 0, bottomSpacing);
        } else {
            // 除开最后行或最后一列，每个Item都设置右、纵间隔
            outRect.set(0, 0, rightSpacing, bottomSpacing);
        }
    }
}
