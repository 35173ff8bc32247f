/*
 * Computes per-item spacing for grids laid out by GridLayoutManager, converting the four spacing
 * values from dp to pixels on every call. Each item starts with half the vertical spacing above
 * and below and half the horizontal spacing on each side; then the outer edges are overwritten:
 * the first column's left and the right of the item that ends a row use rightEdgeSpacing, and the
 * first row's top and last row's bottom use bottomEdgeSpacing. Rows are span groups from the
 * layout manager's SpanSizeLookup. firstGroup and lastGroup are recomputed at the start of
 * getItemOffsets before the row predicates read them, so those predicates only hold meaning inside
 * that call. Header and footer of a HeaderFooterAdapter get no offsets, and the first and last
 * rows shift past them.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * recyclerview的grid分割线支持
 */
public class GridOffsetDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing between rows, in dp; each item gets half of it above and half below.
     */
    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Despite its name, used for both the top of the first row and the bottom of the last row; 0
     * leaves those outer edges flush.
     */
    private int bottomEdgeSpacing = 0;
    /**
     * Used for both the left of the first column and the right of the item that ends a row.
     */
    private int rightEdgeSpacing = 0;
    private static int defaultSpanCount = -1;
    /**
     * Span-group index of the last data row, rewritten on every getItemOffsets call.
     */
    private int lastGroup;
    /**
     * Span-group index of the first data row: 0, or 1 when a header occupies group 0.
     */
    private int firstGroup;

    /**
     * @param horizontalSpacing: vertical and horizontal
     * @return non-headers: equal vertical spacing; non-footers: no spacing in bottom edge(for vertical which item at last page)
     * headers: no spacing in bottom and right
     */
    public GridOffsetDecoration(int horizontalSpacing) {
        // One value serves both directions, and the edge spacings stay 0, so the grid's outer
        // edges get no spacing.
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = horizontalSpacing;
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param verticalSpacing:   vertical
     * @param horizontalSpacing: horizontal
     * @return non-headers: equal vertical spacing; non-footers: no spacing in bottom edge(for vertical which item at last page)
     * headers: no spacing in bottom and right
     */
    public GridOffsetDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param verticalSpacing:   vertical
     * @param horizontalSpacing: horizontal
     * @return non-headers: equal vertical spacing; non-footers: no spacing in bottom edge(for vertical which item at last page)
     * headers: no spacing in bottom and right
     */
    public GridOffsetDecoration(int verticalSpacing, int horizontalSpacing, int bottomEdgeSpacing, int rightEdgeSpacing) {
        // All four values are in dp and are converted to pixels with the view's display metrics on
        // each getItemOffsets call.
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.bottomEdgeSpacing = bottomEdgeSpacing;
        this.rightEdgeSpacing = rightEdgeSpacing;
        // Nuwa热修复所需的类引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Conversion truncates toward zero; for example, 5dp at density 1.5 is 7.5, which becomes
        // 7px.
        int verticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalSpacing, view.getResources().getDisplayMetrics());
        int horizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalSpacing, view.getResources().getDisplayMetrics());
        int bottomEdgeSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomEdgeSpacing, view.getResources().getDisplayMetrics());
        int rightEdgeSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightEdgeSpacing, view.getResources().getDisplayMetrics());

        // Adapter count, so it includes the header and footer when present.
        int totalCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        // Group of the final adapter position. With a footer that is the footer's own row (as
        // HeaderFooterSpanSizeLookup makes it), which is why the footer check below steps
        // lastGroup back by one.
        int lastGroup = getSpanGroupIndex(parent, totalCount - 1, spanCount);
        int groupIndex = getSpanGroupIndex(parent, itemPosition, spanCount);
        int spanIndex = getSpanIndex(parent, itemPosition, spanCount);
        // Reset on each call because the field keeps the value from the previous item.
        firstGroup = 0;
        this.lastGroup = lastGroup;

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            if (((HeaderFooterAdapter) adapter).hasHeaderView()) {
                firstGroup += 1;
            }

            if (((HeaderFooterAdapter) adapter).hasFooterView())
            {
                this.lastGroup -= 1;
            }
        }

        // getSpanCount returns -1 for layout managers it does not know, and the offsets are then
        // left as they came in.
        if (spanCount < 1) return;

        // Half on each side so that two neighbours add up to the full spacing; for example, 22px
        // gives 11 + 11, while an odd 7px gives 3 + 3 = 6 because of integer truncation.
        outRect.top = (int) (verticalSpace / 2.0);
        outRect.bottom = (int) (verticalSpace / 2.0);
        outRect.left = (int) (horizontalSpace / 2.0);
        outRect.right = (int) (horizontalSpace / 2.0);
        if (adapter instanceof HeaderFooterAdapter && (((HeaderFooterAdapter) adapter).isHeaderView(itemPosition) || ((HeaderFooterAdapter) adapter).isFooterView(itemPosition))) {
            // header or footer: no spacing
            outRect.set(0, 0, 0, 0);
        } else {
            // Right is set before left, so a single item that both starts and ends a row gets the
            // edge spacing on both sides.
            if (isLastInSpanGroup(parent, itemPosition, spanCount)) {
                outRect.right = rightEdgeSpace;
            }
            if (isLastRow(groupIndex)) {
                outRect.bottom = bottomEdgeSpace;
            }

            if (isFirstColumn(spanIndex)) {
                // if RTL layout, change to right
                outRect.left = rightEdgeSpace;
            }

            if (isFirstRow(groupIndex))
            {
                outRect.top = bottomEdgeSpace;
            }
        }
    }

    private boolean isFirstColumn(int spanIndex) {
        return spanIndex == 0;
    }

    private boolean isFirstRow(int groupIndex) {
        return groupIndex == firstGroup;
    }

    /**
     * An item ends its row when the next position falls in a different span group. The last
     * adapter position always qualifies, because getSpanGroupIndex returns -1 for a position past
     * the end.
     */
    private boolean isLastInSpanGroup(RecyclerView parent, int itemPosition, int spanCount) {
        int groupIndex = getSpanGroupIndex(parent, itemPosition, spanCount);
        int nextGroupIndex = getSpanGroupIndex(parent, itemPosition + 1, spanCount);
        if (groupIndex == nextGroupIndex) return false;

        // 最后一行只有占满时才算行尾
        if (isLastRow(groupIndex)) {
            // Example with span size 1 everywhere and spanCount 3: in a last row of two items, the
            // second has spanIndex 1, so the sum is 1 + 1 = 2, which is not equal to 3. It keeps
            // half spacing on the right instead of the edge value.
            int spanIndex = getSpanIndex(parent, itemPosition, spanCount);
            int prevSpanSize = getSpanSize(parent, itemPosition);
            for (int i = 0; i < spanIndex; i++) {
                prevSpanSize += getSpanSize(parent, itemPosition - i);
            }
            return spanCount == prevSpanSize;
        }
        return true;
    }

    private boolean isLastRow(int groupIndex) {
        return groupIndex == lastGroup;
    }

    /**
     * Span helpers return -1 for any layout manager that is not a GridLayoutManager, including
     * StaggeredGridLayoutManager.
     */
    private int getSpanSize(RecyclerView parent, int itemPosition) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(itemPosition);
        }
        return -1;
    }

    private int getSpanIndex(RecyclerView parent, int itemPosition, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(itemPosition, spanCount);
        }
        return -1;
    }

    private int getSpanGroupIndex(RecyclerView parent, int itemPosition, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Guards the lookup from being asked about a position past the adapter's end;
        // isLastInSpanGroup passes itemPosition + 1 for the final item.
        if (itemPosition >= parent.getAdapter().getItemCount()) {
            // return -1, bottom not need offset
            return -1;
        }
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount);
        }
        return -1;
    }

    /**
     * Staggered grids report a span count here even though the other helpers return -1 for them,
     * so they pass the spanCount check in getItemOffsets.
     */
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }
}
