/*
 * Builds RecyclerView item decorations from a colour resource. The builders only collect sizes and
 * pass them to the shared Divider. Divider reserves room around each item in getItemOffsets and
 * paints a band after each attached child in onDraw. Orientation is read from the layout manager
 * on every call, so a later change of layout manager is picked up.
 */
package com.valsaro.minebex.frame.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builders of list dividers: {@link Simple} a one-pixel line after each item, {@link Spacing} a gap of a given size
 * between items with optional gaps before the first and after the last; both painted in a colour resource, along the
 * list's direction (vertical unless the layout manager is a horizontal LinearLayoutManager).
 */
public class DividerBuilders {

    public static class Simple {
        private int colorRes;

        public Simple color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            // Head and tail are both 0 here, so the first item gets nothing before it and the last
            // nothing after it.
            return new Divider(colorRes, 1, 0, 0);
        }
    }

    public static class Spacing {
        private final int colorRes;
        /**
         * Gap after every item but the last, in pixels as passed straight to Rect and drawRect.
         */
        private final int space;
        /**
         * Space before the first item only; it stays 0 unless headSpace is called.
         */
        private int head;
        /**
         * Space after the last item, used there instead of space; it stays 0 unless tailSpace is
         * called.
         */
        private int tail;

        public Spacing(int colorRes, int space) {
            this.colorRes = colorRes;
            this.space = space;
        }

        public Spacing headSpace(int head) {
            this.head = head;
            return this;
        }

        public Spacing tailSpace(int tail) {
            this.tail = tail;
            return this;
        }

        public RecyclerView.ItemDecoration build() {
            return new Divider(colorRes, space, head, tail);
        }
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final int colorRes;
        private final int space;
        private final int head;
        private final int tail;
        /**
         * One Paint is reused for every draw, and its colour is reset at the start of each onDraw.
         */
        private final Paint paint = new Paint();

        Divider(int colorRes, int space, int head, int tail) {
            this.colorRes = colorRes;
            this.space = space;
            this.head = head;
            this.tail = tail;
        }

        /**
         * Only a LinearLayoutManager set to HORIZONTAL counts. GridLayoutManager extends
         * LinearLayoutManager, so a horizontal grid is included too; any other manager is treated
         * as vertical.
         */
        private static boolean horizontal(RecyclerView parent) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            return lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view being removed can report NO_POSITION (-1). That matches neither 0 nor
            // count-1, so it gets the normal space.
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            // Example with 3 items, space 8, head 4 and tail 12: item 0 gets 4 before and 8 after,
            // item 1 gets 0 and 8, and item 2 gets 0 and 12. A single item gets head before and
            // tail after.
            int before = position == 0 ? head : 0;
            int after = position == count - 1 ? tail : space;
            if (horizontal(parent)) {
                // Horizontal lists reserve the gaps on the left and right; vertical ones reserve
                // them on the top and bottom.
                outRect.set(before, 0, after, 0);
            } else {
                outRect.set(0, before, 0, after);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The colour is resolved from the RecyclerView's context on every draw.
            paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
            boolean horizontal = horizontal(parent);
            // Only attached children are painted. Each gets a band of thickness space just past
            // its right or bottom edge, matching the gap reserved after middle items.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (horizontal) {
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
                } else {
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
                }
            }
        }
    }
}
