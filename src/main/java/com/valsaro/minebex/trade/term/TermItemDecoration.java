/*
 * Draws a divider under each RecyclerView row except the last. getItemOffsets reserves height
 * pixels below those rows, and onDraw paints a rectangle into that same gap. Both methods use the
 * same position test, so space and line always match. horizontalMargin insets the line from both
 * padded edges.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Line of the given color and height (px) under every row but the last, inset by the horizontal
 * margin on both sides.
 */
public class TermItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    /**
     * Defaults to 0, giving a line across the full padded width.
     */
    private int horizontalMargin;

    public TermItemDecoration(Context context, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    public void setHorizontalMargin(int margin) {
        horizontalMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With 4 items, positions 0 to 2 get height px of bottom space and position 3 gets none. A
        // child with NO_POSITION also gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + horizontalMargin;
        // The margin is applied inside the padding on both sides. For example, width 1080, no
        // padding and margin 30 draw from x 30 to 1050.
        int right = parent.getWidth() - parent.getPaddingRight() - horizontalMargin;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Starts at the child's bottom edge, inside the gap that getItemOffsets reserved below
            // it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
