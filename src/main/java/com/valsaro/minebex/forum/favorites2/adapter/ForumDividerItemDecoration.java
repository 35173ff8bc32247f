/*
 * RecyclerView decoration that reserves a gap below each row of a vertical list, or to the right
 * of each row of a horizontal one, and paints one divider drawable into that gap. getItemOffsets
 * sizes the gap from the drawable's intrinsic height or width, and onDraw paints into the same
 * space, shortening the divider by the left/right offsets in vertical lists or the top/bottom
 * offsets in horizontal ones. When the adapter is a BaseRecyclerViewAdapter, both methods skip
 * header rows and the footer row. Layout managers other than LinearLayoutManager get no gap and no
 * drawing.
 */
package com.valsaro.minebex.forum.favorites2.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

/**
 * 给divider设置padding
 */
public class ForumDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The drawable's intrinsic size sets both the gap reserved in getItemOffsets and the stroke
     * painted in onDraw.
     */
    private Drawable divider;

    // divider padding
    private int leftOffset;
    private int rightOffset;
    private int topOffset;
    private int bottomOffset;

    /**
     * RecyclerView routes its three-argument onDraw to this form, which runs before the children
     * are drawn, so the dividers lie beneath the rows.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.Adapter adapter;
        int left, right, top, bottom, childCount;

        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();

            // 处理纵向
            if (orientation == LinearLayoutManager.VERTICAL) {
                adapter = parent.getAdapter();
                left = parent.getPaddingLeft();
                // The right edge is the parent's width minus its right padding, so the divider
                // first spans the padded content area.
                right = parent.getWidth() - parent.getPaddingRight();
                childCount = parent.getChildCount();

                // 只给divider设置左右padding
                left += leftOffset;
                // The offsets then shorten the divider at each end; for example, a 1080 width with
                // 0 padding and offsets of 30 gives a divider from 30 to 1050.
                right -= rightOffset;

                // The loop stops before the last visible child, so nothing is drawn after it.
                for (int i = 0; i < childCount - 1; i++) {
                    if (adapter instanceof BaseRecyclerViewAdapter) {
                        BaseRecyclerViewAdapter aAdapter = (BaseRecyclerViewAdapter) adapter;
                        // No divider is drawn for header rows, or for the final adapter row when a
                        // footer exists.
                        if (aAdapter.isHeader(i) || (aAdapter.hasFooter() && i == adapter.getItemCount() - 1)) {
                            continue;
                        }
                    }
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts just past the child's bottom margin; for example, a child
                    // ending at 300 with bottomMargin 8 and a 2px drawable gets top 308 and bottom
                    // 310.
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            }
            //处理横向
            else {
                adapter = parent.getAdapter();
                childCount = parent.getChildCount();

                // 只给divider设置上下padding
                top = parent.getPaddingTop() + topOffset;
                // Top and bottom are each inset by the padding plus the matching offset, which
                // shortens the vertical divider at both ends.
                bottom = parent.getHeight() - parent.getPaddingBottom() - bottomOffset;

                for (int i = 0; i < childCount - 1; i++) {
                    if (adapter instanceof BaseRecyclerViewAdapter) {
                        BaseRecyclerViewAdapter aAdapter = (BaseRecyclerViewAdapter) adapter;
                        if (aAdapter.isHeader(i) || (aAdapter.hasFooter() && i == adapter.getItemCount() - 1)) {
                            continue;
                        }
                    }
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // This mirrors the vertical case: the divider starts after the child's right
                    // margin and is as wide as the drawable's intrinsic width.
                    left = child.getRight() + params.rightMargin;
                    right = left + divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super leaves outRect at zero, so the early returns below reserve no space.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // This is the adapter position, not the child index; RecyclerView returns NO_POSITION (-1)
        // for a view no longer bound to the adapter.
        int pos = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter instanceof BaseRecyclerViewAdapter) {
                BaseRecyclerViewAdapter aAdapter = (BaseRecyclerViewAdapter) adapter;
                if (aAdapter.isHeader(pos) || (aAdapter.hasFooter() && pos == adapter.getItemCount() - 1)) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
            }
            // The last row gets no trailing gap; for example, with 10 items, position 9 reserves
            // nothing.
            if (pos == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Vertical lists reserve the divider's height below the row; horizontal lists
                // reserve its width to the right.
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }
}
