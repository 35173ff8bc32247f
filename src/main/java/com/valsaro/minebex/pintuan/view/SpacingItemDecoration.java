/*
 * Sets per-item offsets in a grid RecyclerView. Every content item gets spacingTop above it and
 * spacingLeft to its left. Items on the outer edges get spacingVertical or spacingHorizontal
 * instead: the first column, the end of a row, and the first and last row groups. Stored values
 * are in the unit given by spacingUnit and are converted to pixels on every call. Row and column
 * positions come from GridLayoutManager's SpanSizeLookup. Header and footer items of a
 * HeaderFooterAdapter get zero offsets and move which row group counts as first or last.
 */
package com.valsaro.minebex.pintuan.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

/**
 * 给每个item单元加间距，头部和底部视图不加
 * 使用此类时需要配合 {@link HeaderFooterAdapter}使用
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private static int invalidPosition = -1;
    /**
     * Recomputed at the start of every getItemOffsets call and read by isFirstItem and isLastItem,
     * so they hold row group indexes, not adapter positions.
     */
    private int firstItemIndex;
    private int lastItemIndex;
    /**
     * Unit for TypedValue.applyDimension. The default 0 is COMPLEX_UNIT_PX, so values are raw
     * pixels unless this is changed.
     */
    public int spacingUnit = 0;
    private int spacingVertical = 0;
    private int spacingHorizontal = 0;
    private int spacingTop;
    private int spacingLeft;

    public SpacingItemDecoration(int spacingTop, int spacingLeft) {
        this.spacingTop = spacingTop;
        this.spacingLeft = spacingLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With unit 1 (dp) and density 2, a spacingTop of 4 becomes 8 pixels. The int cast
        // truncates fractions.
        int spacingTop = (int) TypedValue.applyDimension(spacingUnit, this.spacingTop, view.getResources().getDisplayMetrics());
        int spacingLeft = (int) TypedValue.applyDimension(spacingUnit, this.spacingLeft, view.getResources().getDisplayMetrics());
        int spacingVertical = (int) TypedValue.applyDimension(spacingUnit, this.spacingVertical, view.getResources().getDisplayMetrics());
        int spacingHorizontal = (int) TypedValue.applyDimension(spacingUnit, this.spacingHorizontal, view.getResources().getDisplayMetrics());

        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildLayoutPosition(view);
        int spanSize = getSpanCount(parent);
        int lastPosition = itemCount - 1;
        // lastPosition changes meaning here, from the last adapter position to that position's row
        // group. With 5 single-span items and 2 columns, the groups are 0,0,1,1,2, so the last
        // group is 2.
        lastPosition = getSpanGroupIndex(parent, lastPosition, spanSize);
        int groupIndex = getSpanGroupIndex(parent, position, spanSize);
        int columnIndex = getSpanIndex(parent, position, spanSize);
        firstItemIndex = 0;
        lastItemIndex = lastPosition;

        //如果有headerView或者footerView需要处理
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            if (((HeaderFooterAdapter) adapter).hasHeaderView()) {
                // A header is assumed to fill the first row group, so content starts at group 1. A
                // footer likewise moves the last content group back by one.
                firstItemIndex++;
            }
            if (((HeaderFooterAdapter) adapter).hasFooterView()) {
                lastItemIndex--;
            }
        }

        // Layout managers other than the two grid types report -1, which leaves outRect exactly as
        // the caller passed it.
        if (spanSize < 1) {
            return;
        }

        // These defaults apply to every content item. The edge checks below override them, and
        // header or footer items reset everything to zero.
        outRect.top = spacingTop;
        outRect.left = spacingLeft;

        if (adapter instanceof HeaderFooterAdapter
                && (((HeaderFooterAdapter) adapter).isHeaderView(position)
                || ((HeaderFooterAdapter) adapter).isFooterView(position))) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (isLastInSpan(parent, position, spanSize)) {
                outRect.right = spacingHorizontal;
            }

            if (isLastItem(groupIndex)) {
                outRect.bottom = spacingVertical;
            }

            // The first column takes spacingHorizontal on its left in place of spacingLeft.
            if (isFirstColumn(columnIndex)) {
                outRect.left = spacingHorizontal;
            }

            if (isFirstItem(groupIndex)) {
                outRect.top = spacingVertical;
            }
        }
    }

    private boolean isFirstColumn(int columnIndex) {
        return columnIndex == 0;
    }

    private boolean isFirstItem(int groupIndex) {
        return groupIndex == firstItemIndex;
    }

    // 下一个item换行时为行尾；最后一行还需占满所有span
    private boolean isLastInSpan(RecyclerView parent, int position, int spanSize) {
        int currentGroupIndex = getSpanGroupIndex(parent, position, spanSize);
        // Past the last item, getSpanGroupIndex returns -1, so the final adapter item always
        // counts as ending its row.
        if (currentGroupIndex != getSpanGroupIndex(parent, position + 1, spanSize)) {
            // In the last row group, an item gets the right edge spacing only if the row's span
            // sizes add up to the full span count. With 2 columns, a lone single-span item in a
            // partial last row gets none.
            if (isLastItem(currentGroupIndex)) {
                int spanIndex = getSpanIndex(parent, position, spanSize);
                int totalSpanSize = getSpanSize(parent, position);
                for (int i = 0; i < spanIndex; i++) {
                    totalSpanSize += getSpanSize(parent, position - i);
                }
                return spanSize == totalSpanSize;
            }
            // Any other row end is a right edge.
            return true;
        }

        return false;
    }

    private boolean isLastItem(int groupIndex) {
        return groupIndex == lastItemIndex;
    }

    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        } else {
            return -1;
        }
    }

    private int getSpanSize(RecyclerView parent, int index) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(index);
        }

        return -1;
    }

    private int getSpanIndex(RecyclerView parent, int index, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanIndex(index, spanCount);
        }

        return -1;
    }

    private int getSpanGroupIndex(RecyclerView parent, int index, int spanCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Indexes past the end return -1, which isLastInSpan relies on when it looks at position +
        // 1.
        if (index >= parent.getAdapter().getItemCount()) {
            return -1;
        }
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanGroupIndex(index, spanCount);
        }

        return -1;
    }
}
