/*
 * Reserves height pixels below every item and draws a rectangle of that height under each attached
 * child except the last. The rectangle spans the parent's width inside its padding, inset further
 * by margin on each side. The context is unused.
 */
package com.valsaro.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height under each row but the last, inset on both sides by
 * the margin.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private int margin;

    public LineItemDecoration(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, including the last, gets this bottom space, so the last one leaves an empty
        // gap where no line is drawn.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop runs over attached children, not adapter items, so the last attached child gets
        // no line even when more items follow it.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + margin, child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight() - margin, child.getBottom() + height, paint);
        }
    }
}
