package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;

/**
 * Dividers in a colour resource: inset is the gap between items (and between the columns of a
 * grid), startInset and endInset the space before the first and after the last item. drawFirst
 * and drawLast add a gap before the first and after the last item too. The gaps are painted in
 * the colour; colour 0 leaves them empty.
 */
public final class ResourceDividerDrawer implements DividerDrawer {
    private Paint paint;
    private final boolean vertical;
    private final int inset;
    private final int startInset;
    private final int endInset;
    private final boolean drawFirst;
    private final boolean drawLast;

    public ResourceDividerDrawer(DividerItemDecoration.ResourceDividerBuilder builder) {
        if (builder.color != 0) {
            paint = new Paint();
            paint.setColor(AppGlobals.getApplication().getResources().getColor(builder.color));
        }
        vertical = builder.orientation != LinearLayout.HORIZONTAL;
        inset = builder.inset;
        startInset = builder.startInset;
        endInset = builder.endInset;
        drawFirst = builder.drawFirst;
        drawLast = builder.drawLast;
    }

    @Override
    public final void draw(Canvas canvas, RecyclerView parent) {
        if (paint == null) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager == null) {
            return;
        }
        // Paints the space between each child's own bounds and its decorated bounds.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = manager.getDecoratedLeft(child);
            int top = manager.getDecoratedTop(child);
            int right = manager.getDecoratedRight(child);
            int bottom = manager.getDecoratedBottom(child);
            canvas.drawRect(left, top, right, child.getTop(), paint);
            canvas.drawRect(left, child.getBottom(), right, bottom, paint);
            canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int count = parent.getAdapter().getItemCount();
        int leading = 0;
        int trailing = position < count - 1 || drawLast ? inset : 0;
        if (position == 0) {
            leading = (drawFirst ? inset : 0) + Math.max(startInset, 0);
        }
        if (position == count - 1) {
            trailing += Math.max(endInset, 0);
        }
        // In a grid the gap between columns is shared out so that every column keeps the same
        // width; items spanning the whole row get no side gaps.
        int before = 0;
        int after = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanSize = lookup.getSpanSize(position);
            if (spanSize < spanCount) {
                int spanIndex = lookup.getSpanIndex(position, spanCount);
                before = spanIndex * inset / spanCount;
                after = inset - (spanIndex + spanSize) * inset / spanCount;
            }
        }
        if (vertical) {
            outRect.set(before, leading, after, trailing);
        } else {
            outRect.set(leading, before, trailing, after);
        }
    }
}
