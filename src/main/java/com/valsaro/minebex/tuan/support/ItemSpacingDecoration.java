/*
 * Sets each child's horizontal offsets from its adapter position and the adapter's item count;
 * vertical offsets are never set.
 */
package com.valsaro.minebex.tuan.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距：相邻两项之间留 gap，首项左侧和末项右侧留 margin（单位 px）。
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int margin;

    public ItemSpacingDecoration(int gap, int margin) {
        this.gap = gap;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, keeps outRect untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? margin : gap;
        // With 3 items: item 0 gets left margin; item 1 gets left gap; item 2 gets left gap and
        // right margin. A single item gets margin on both sides; with no adapter the count is 0,
        // so no item gets a right margin.
        outRect.right = position == count - 1 ? margin : 0;
    }
}
