/*
 * Adds a gap above each item of a vertical linear RecyclerView, dividerHeight dp tall. Header
 * rows, and the last row when the adapter reports a footer, get no gap. This applies only when the
 * adapter is a BridgeBaseRecyclerViewAdapter.
 */
package com.valsaro.minebex.forum.view;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.utils.BridgeCommonUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private int dividerColor = Color.parseColor("#f2f2f2");
    /**
     * Measured in dp, with a default of 1.
     */
    private float dividerHeight = 1;

    public ListDividerDecoration() {

    }

    public ListDividerDecoration(float height) {
        dividerHeight = height;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ColorDrawable drawable = new ColorDrawable(dividerColor);
        drawable.draw(c);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int childPosition = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // && binds tighter than ||, so the footer case needs both a footer and the last
            // adapter position.
            if (adapter instanceof BridgeBaseRecyclerViewAdapter)
                if (((BridgeBaseRecyclerViewAdapter) adapter).isHeaderView(childPosition) ||
                        ((BridgeBaseRecyclerViewAdapter) adapter).hasFooterView() && childPosition == adapter.getItemCount() - 1) {
                    // Headers and the footer sit flush with no offset.
                    outRect.set(0, 0, 0, 0);
                    return;
                }
            // Horizontal lists fall through and get no offset at all.
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.set(0, DisplayUtils.dip2px(parent.getContext(), dividerHeight), 0, 0);
            }
        }
    }
}
