/*
 * Turns the builder's settings into per-item insets and a filled rect painted around each attached
 * child. The constructor resolves the paint from a colour resource and, for orientation 0, copies
 * the sizes, with -1 falling back to defaultSize. getOffsets reserves space in each item's layout,
 * and drawOver paints around the same bounds. Both paths special-case the first item when
 * startSize is non-zero and the last item when endSize is non-zero.
 */
package com.valsaro.minebex.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valsaro.minebex.AppHelper;

public class LinearDivider implements DecorationDrawer {

    /**
     * Null when the builder colour is 0. drawOver then paints nothing, but getOffsets still
     * applies the insets.
     */
    private Paint paint;
    // 0 uses the sizes below; 1 has no drawing or offsets
    private int orientation;

    private int defaultSize;
    private int startSize;
    private int endSize;
    private int bottomSize;
    private int topSize;

    public LinearDivider(DividerItemDecoration.Builder builder) {
        // builder.color goes to getResources().getColor, so it is a colour resource id, resolved
        // through the application's resources rather than a view's context.
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(AppHelper.getApplication().getResources().getColor(builder.color));
        }

        orientation = builder.orientation;
        // Any value other than 0 goes through initSpacing, which sets nothing, so every size stays
        // 0.
        if (orientation == 0) {
            initOffsets(builder);
        } else {
            initSpacing(builder);
        }
    }

    private void initSpacing(DividerItemDecoration.Builder builder) {

    }

    private void initOffsets(DividerItemDecoration.Builder builder) {
        defaultSize = builder.defaultSize;
        // A size of -1 falls back to defaultSize. For example, with defaultSize 8, startSize -1
        // becomes 8, while topSize, which the builder sets to 1, stays 1.
        startSize = builder.startSize == -1 ? builder.defaultSize : builder.startSize;
        endSize = builder.endSize == -1 ? builder.defaultSize : builder.endSize;
        bottomSize = builder.bottomSize == -1 ? builder.defaultSize : builder.bottomSize;
        topSize = builder.topSize == -1 ? builder.defaultSize : builder.topSize;
    }

    @Override
    public void drawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) return;

        if (orientation == 1) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Iterates over the attached children by layout index, so i == 0 is the first child currently
     * laid out. For a child spanning left 100 to right 200, with startSize 10 and defaultSize 8,
     * the first child's rect runs from 90 to 208.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            float top = child.getTop();
            float bottom = child.getBottom();
            float right = child.getRight();
            float left = child.getLeft();

            if (i == 0 && startSize != 0) {
                c.drawRect(left - startSize, top + topSize, right + defaultSize, bottom + bottomSize, paint);
            } else if (i == childCount - 1 && endSize != 0) {
                c.drawRect(left, top + topSize, right + endSize, bottom + bottomSize, paint);
            } else {
                c.drawRect(left, top + topSize, right + defaultSize, bottom + bottomSize, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {

    }

    @Override
    public void getOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            getHorizontalOffsets(outRect, view, parent, state);
        } else {
            getVerticalOffsets(outRect, view, parent, state);
        }
    }

    private void getVerticalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter must be set, because its item count decides which position counts as last.
        int position = parent.getChildAdapterPosition(view);
        final int len = parent.getAdapter().getItemCount() - 1;
        // With a single item, position 0 also equals len; the first branch wins, so endSize is
        // ignored. Example: with startSize 16 and defaultSize 8, the first item gets left 16 and
        // right 8, and later items get left 0 and right 8.
        if (position == 0 && startSize != 0) {
            outRect.set(startSize, topSize, defaultSize, bottomSize);
        } else if (position == len && endSize != 0) {
            outRect.set(0, topSize, endSize, bottomSize);
        } else {
            outRect.set(0, topSize, defaultSize, bottomSize);
        }
    }

    private void getHorizontalOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

}
