/*
 * Draws a drawable divider between list items and reserves space for it. getItemOffsets adds the
 * drawable's intrinsic height (for vertical lists) or width (for horizontal ones) after each item
 * except headers, the footer and the last adapter item. onDraw paints the drawable into that gap
 * after every visible child except the last. Both paths act only for a LinearLayoutManager, which
 * GridLayoutManager also extends. The left offset narrows vertical dividers from the left.
 */
package com.valsaro.minebex.toutiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its intrinsic size sets both the reserved gap and the drawn thickness.
     */
    private Drawable divider;
    /**
     * Insets subtracted from the divider's span: left and right for vertical lists, top and bottom
     * for horizontal ones. Only leftOffset has a setter; the others start at 0.
     */
    private int bottomOffset;
    private int topOffset;
    private int leftOffset;
    private int rightOffset;

    public ListDividerDecoration(Context context, int drawbaleResId) {
        divider = context.getResources().getDrawable(drawbaleResId);
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();

        // Vertical dividers run across the list's width, minus its padding and the offsets.
        final int left = parent.getPaddingLeft()+leftOffset;
        final int right = parent.getWidth() - parent.getPaddingRight()-rightOffset;

        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves the last visible child without a divider.
        for (int i = 0; i < childCount - 1; i++) {
            //不绘制Header和Footer的分隔线
            if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).isHeaderView(i)) {
                continue;
            }
            if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).hasFooterView() && i == adapter.getItemCount() - 1) {
                continue;
            }

            final View child = parent.getChildAt(i);
            RecyclerView recyclerView = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 300, bottomMargin 8 and a 2px drawable gets the divider
            // at top 308 and bottom 310, which fills the gap getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();

        final int top = parent.getPaddingTop()+topOffset;
        final int bottom = parent.getHeight() - parent.getPaddingBottom()-bottomOffset;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            //不绘制Header和Footer的分隔线
            if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).isHeaderView(i)) {
                continue;
            }
            if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).hasFooterView() && i == adapter.getItemCount() - 1) {
                continue;
            }

            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement as drawVertical, but to the right of each child and using the
            // drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The adapter position of this child, used for the header, footer and last-item tests.
        final int itemPosition = parent.getChildAdapterPosition(view);

        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).isHeaderView(itemPosition)) {
                outRect.set(0, 0, 0, 0);
            } else if ((adapter instanceof HeaderFooterAdapter) && ((HeaderFooterAdapter) adapter).hasFooterView() && itemPosition == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else {
                //最后一项不绘制分隔线
                if(itemPosition == adapter.getItemCount()-1){
                    outRect.set(0, 0, 0, 0);
                }else{
                    if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                    } else {
                        outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
                    }
                }
            }
        }
    }
}
