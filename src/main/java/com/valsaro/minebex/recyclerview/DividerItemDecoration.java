/*
 * Draws a divider after the children of a RecyclerView whose layout manager is a
 * LinearLayoutManager, and reserves space for it. getItemOffsets adds the divider's intrinsic
 * height below each item (vertical lists) or its intrinsic width to the right (horizontal lists),
 * except for the last adapter position and, with a HeaderFooterAdapter, the header and footer.
 * onDraw picks drawVertical or drawHorizontal by orientation and paints the one shared Drawable
 * just past each visible child that is not a header or footer. The public margin fields are read
 * on every vertical draw, so a change shows on the next redraw.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 绘制分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Drawable reused for every divider; its bounds are reset before each draw, and its
     * intrinsic height or width sets both the reserved gap and the painted thickness.
     */
    private Drawable mDivider;

    /** Left and right insets (px) of the dividers drawn under a vertical list. */
    public int marginLeft;
    public int marginRight;

    /**
     * 创建一个divider decoration，直接在recycleview的addItemDecoration中添加就可以了。
     *
     * @param context    用于获取Drawable的上下文
     * @param dividerRes 资源id
     */
    public DividerItemDecoration(Context context, int dividerRes) {
        // The resource needs an intrinsic size, since that size is the divider thickness used by
        // both getItemOffsets and the draw methods.
        mDivider = context.getResources().getDrawable(dividerRes);
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 纯色分割线
     *
     * @param color 分割线颜色
     * @param size  分割线粗细 (px)
     */
    public DividerItemDecoration(int color, int size) {
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        // Setting the same size on both axes gives equal intrinsic width and height, so this
        // divider works in either orientation; for example, size 2 gives a 2px tall line in a
        // vertical list and a 2px wide line in a horizontal one.
        divider.setSize(size, size);
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check as well; any
        // other layout manager gets no dividers drawn.
        if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) { // 垂直模式
                drawVertical(c, parent);
            } else { // 水平模式
                drawHorizontal(c, parent);
            }
        }
    }

    /**
     * Walks only the children currently attached to the RecyclerView, placing each divider just
     * below the child's bottom margin and across the fixed horizontal extent computed first.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Vertical dividers span the list's width inside its padding, inset by the margins.
        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight() - marginRight;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            // 头尾view不绘制分割线
            if (adapter instanceof HeaderFooterAdapter
                    && ((HeaderFooterAdapter) adapter).isHeaderView(position)) {
                // do nothing
            } else if (adapter instanceof HeaderFooterAdapter && ((HeaderFooterAdapter) adapter).hasFooterView() && position == (adapter.getItemCount() - 1)) {
                // do nothing
            } else {
                RecyclerView rv = new RecyclerView(parent.getContext());
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child with bottom 200 and bottomMargin 8, and a divider with
                // intrinsic height 2, gives bounds from top 208 to bottom 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Mirror of drawVertical: each divider covers the list's height inside its top and bottom
     * padding, with no extra margins, and starts just past the child's right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            // 头尾view不绘制分割线
            if (adapter instanceof HeaderFooterAdapter
                    && ((HeaderFooterAdapter) adapter).isHeaderView(position)) {
                // do nothing
            } else if (adapter instanceof HeaderFooterAdapter && ((HeaderFooterAdapter) adapter).hasFooterView() && position == (adapter.getItemCount() - 1)) {
                // do nothing
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child with right 300, rightMargin 0 and a divider 2px wide gives
                // bounds from left 300 to right 302.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Reserves the gap that the draw methods paint into; RecyclerView calls this per item during
     * layout, before onDraw.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // The header, and the footer when one exists (always the last adapter position), get
            // no gap.
            if (adapter instanceof HeaderFooterAdapter
                    && (((HeaderFooterAdapter) adapter).isHeaderView(position)
                    || (((HeaderFooterAdapter) adapter).hasFooterView() && position == (adapter.getItemCount() - 1)))) {
                outRect.set(0, 0, 0, 0);
            } else if (position == adapter.getItemCount() - 1) { // 最后一个不加属性
                outRect.set(0, 0, 0, 0);
            } else {
                if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) { // 垂直模式
                    // Gap goes below the item in vertical lists and to its right in horizontal
                    // ones, matching where the draw methods paint.
                    outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
                } else { // 水平模式
                    outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
                }
            }
        }
    }

}
