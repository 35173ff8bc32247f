/*
 * Draws colored rectangles beside the items of a non-vertical RecyclerView and reserves the
 * matching item offsets, using values copied from a ColorDividerBuilder. The first item gets the
 * start inset on its left, the last item gets the end inset on its right, and the rest get inset
 * on their right. For a vertical orientation, draw and getItemOffsets do nothing. Without a paint,
 * no rectangles are drawn, but the offsets still apply.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;

public final class PaintDividerDrawer implements DividerDrawer {
    private Paint paint;
    private int inset;
    private int orientation;
    private int startInset;
    private int endInset;
    private int bottomInset;
    private int topInset;

    public PaintDividerDrawer(DividerItemDecoration.ColorDividerBuilder builder) {
        // builder.color is used as a color resource id. A value of 0 leaves paint null, which
        // turns drawing off.
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(AppGlobals.getApplication().getResources()
                    .getColor(builder.color));
        }
        orientation = builder.orientation;
        // Insets are copied only for horizontal orientation; otherwise they all stay 0. Each -1
        // falls back to inset. With inset 8, startInset -1 and endInset 16, the result is a start
        // of 8 and an end of 16.
        if (orientation == LinearLayout.HORIZONTAL) {
            inset = builder.inset;
            startInset = builder.startInset != -1 ? builder.startInset
                    : builder.inset;
            endInset = builder.endInset != -1 ? builder.endInset : builder.inset;
            bottomInset = builder.bottomInset != -1 ? builder.bottomInset
                    : builder.inset;
            topInset = builder.topInset != -1 ? builder.topInset : builder.inset;
        }
    }

    @Override
    public final void draw(Canvas canvas, RecyclerView parent) {
        if (paint == null) {
            return;
        }

        // Each rectangle spans the item's width plus its side inset, shifted down by topInset and
        // extended below by bottomInset.
        if (orientation != LinearLayout.VERTICAL) {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                float top = view.getTop();
                float bottom = view.getBottom();
                float right = view.getRight();
                float left = view.getLeft();
                // First and last here refer to the first and last attached child views, not
                // adapter positions. A start or end inset of 0 drops that item into the middle
                // case.
                if (i == 0 && startInset != 0) {
                    canvas.drawRect(left - startInset, top + topInset, right
                            + inset, bottom + bottomInset, paint);
                } else if (i == count - 1 && endInset != 0) {
                    canvas.drawRect(left, top + topInset, right + endInset, bottom
                            + bottomInset, paint);
                } else {
                    canvas.drawRect(left, top + topInset, right + inset, bottom
                            + bottomInset, paint);
                }
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        if (orientation != LinearLayout.VERTICAL) {
            // First item gets startInset, last item endInset, the others inset
            final int position = parent.getChildAdapterPosition(view);
            // A view with no adapter position (-1) takes the middle case, unless the adapter is
            // empty.
            final int count = parent.getAdapter().getItemCount();
            if (position == 0 && startInset != 0) {
                // With startInset 8, inset 4, topInset 1 and bottomInset 0, the first item gets 8
                // px on the left, 4 px on the right and 1 px on top.
                outRect.set(startInset, topInset, inset, bottomInset);
            } else if (position == count - 1 && endInset != 0) {
                outRect.set(0, topInset, endInset, bottomInset);
            } else {
                outRect.set(0, topInset, inset, bottomInset);
            }
        }
    }
}
