/*
 * Sets spacing around grid items: values are in dp and converted to pixels on every call. Each
 * item gets half the inner spacing on each side, and items on the grid's outer sides get the edge
 * spacing instead. Row, column and span data come from a GridLayoutManager's SpanSizeLookup,
 * adjusted when the adapter is a BaseHeaderFooterAdapter with a header or footer. getItemOffsets
 * writes headerOffset and lastGroup into fields before the edge checks read them, so those helpers
 * only hold meaning within that call. Header and footer positions get zero offsets.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;
    private int horizontalSpacing;
    private int edgeVerticalSpacing = 0;// 边缘的上下间隔，第一个的上间隔和最后一个的下间隔
    private int edgeHorizontalSpacing = 0;// 边缘的左右间隔，第一个的左间隔和最后一个的右间隔

    /**
     * Reset at the start of each getItemOffsets call to 1 with a header, else 0. isLastColumn
     * compares row groups against it.
     */
    private int headerOffset;
    /**
     * Span group index of the last data row, recomputed on each call. One is subtracted when the
     * adapter has a footer, which takes the final position.
     */
    private int lastGroup;
    /**
     * Returned by the span helpers when the layout manager is not a GridLayoutManager or the
     * position is past the end.
     */
    private static int UNSET = -1;

    /**
     * 整体设置同一间隔
     *
     * @param spacing
     */
    public GridSpacingDecoration(int spacing) {
        this.verticalSpacing = this.horizontalSpacing = spacing;
        // references the hotfix Hack class
        Class<Hack> hack = Hack.class;
    }

    public GridSpacingDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        Class<Hack> hack = Hack.class;
    }

    public GridSpacingDecoration(int verticalSpacing, int horizontalSpacing, int edgeVerticalSpacing, int edgeHorizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeVerticalSpacing = edgeVerticalSpacing;
        this.edgeHorizontalSpacing = edgeHorizontalSpacing;
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, 10 dp at density 2 becomes 20 px, so by default each side below gets 10 px.
        int verticalSpacingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalSpacing, view.getResources().getDisplayMetrics());
        int horizontalSpacingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalSpacing, view.getResources().getDisplayMetrics());
        int edgeVerticalSpacingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeVerticalSpacing, view.getResources().getDisplayMetrics());
        int edgeHorizontalSpacingPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeHorizontalSpacing, view.getResources().getDisplayMetrics());

        int itemCount = parent.getAdapter().getItemCount();// 总数
        int childPosition = parent.getChildAdapterPosition(view);// 当前view的位置
        int spanCount = getSpanCount(parent);// 总列数
        // This local is copied into the field just below, where the footer check may lower it by
        // one.
        int lastGroup = getSpanGroupIndex(parent, itemCount - 1, spanCount);// 最后一行
        int columnGroup = getSpanIndex(parent, childPosition, spanCount);// 第几列
        int rowGroup = getSpanGroupIndex(parent, childPosition, spanCount);// 第几行
        headerOffset = 0;
        this.lastGroup = lastGroup;

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof BaseHeaderFooterAdapter) {
            if (((BaseHeaderFooterAdapter) adapter).hasHeader()) {
                headerOffset++;
            }

            if (((BaseHeaderFooterAdapter) adapter).hasFooter()) {
                this.lastGroup--;
            }
        }
        // Without a grid layout manager, getSpanCount gives -1 and the rect is left untouched.
        if (spanCount < 1) return;
        outRect.top = (int)(verticalSpacingPx/2);
        outRect.bottom = (int)(verticalSpacingPx/2);
        outRect.left = (int)(horizontalSpacingPx/2);
        outRect.right = (int)(horizontalSpacingPx/2);

        // Header and footer get no spacing at all, overriding the halves just set.
        if (adapter instanceof BaseHeaderFooterAdapter && (((BaseHeaderFooterAdapter) adapter).isHeader(childPosition) || ((BaseHeaderFooterAdapter) adapter).isFooter(childPosition))) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Edge values replace the half spacing, so an edge value of 0 puts the item flush with
        // that side of the list.
        if (isLastInSpanGroup(parent, childPosition, spanCount)) {// 最后一列
            outRect.right = edgeHorizontalSpacingPx;
        }
        if (isLastRow(rowGroup)) {// 最后一行
            outRect.bottom = edgeVerticalSpacingPx;
        }
        if (isFirstColumn(columnGroup)) {// 第一列
            outRect.left = edgeHorizontalSpacingPx;
        }
        // isLastColumn is true when the row group equals headerOffset. That is group 0 without a
        // header and group 1 with one.
        if (isLastColumn(rowGroup)) {// 第一行
            outRect.top = edgeVerticalSpacingPx;
        }
    }

    private boolean isFirstColumn(int groupId) {
        return groupId == 0;
    }

    private boolean isLastColumn(int groupId) {
        return groupId == headerOffset;
    }

    /**
     * Determines whether this is the last column in the invoking group.
     *
     * @param position	the current position of the view being decorated
     * @param spanCount	the total number of columns
     * @return			<code>true</code> if this is the last column in the group
     * 					<code>false</code> otherwise
     */
    private boolean isLastInSpanGroup(RecyclerView recyclerView, int position, int spanCount) {
        int currGroup = getSpanGroupIndex(recyclerView, position, spanCount);
        // The position after the last item makes getSpanGroupIndex return UNSET, so the last item
        // differs from the next group and goes on to the last-row check.
        int nextGroup = getSpanGroupIndex(recyclerView, position + 1, spanCount);

        if (currGroup == nextGroup) {
            return false;
        }

        if (isLastRow(currGroup)) {
            // in the last row, check whether the summed span sizes reach the span count
            int spanIndex = getSpanIndex(recyclerView, position, spanCount);
            int spanSize = getSpanSize(recyclerView, position);
            // The loop starts at i = 0 and sums the current size plus spanIndex further sizes.
            // With 3 spans of size 1, an item at span index 2 sums to 3 and gets the right edge,
            // while a last row of two items stops at index 1, sums to 2 and does not.
            for (int i = 0; i < spanIndex; i++) {
                spanSize += getSpanSize(recyclerView, position - i);
            }

            if (spanCount == spanSize) {
                return true;
            } else {
                return false;
            }
        }

        // Any item that ends its group outside the last row gets the right edge.
        return true;
    }

    /**
     * Determines whether this is the last row in a group.
     *
     * @param groupId	the zero indexed group id
     * @return			<code>true</code> if viewHolder is in last row,
     * 					<code>false</code> otherwise
     */
    private boolean isLastRow(int groupId) {
        // Compares against the lastGroup field set by getItemOffsets, not the local of the same
        // name there.
        return (lastGroup == groupId);
    }


    /**
     * This helper, getSpanIndex and getSpanGroupIndex return UNSET for any layout manager other
     * than GridLayoutManager, including StaggeredGridLayoutManager, although getSpanCount accepts
     * it.
     */
    private int getSpanSize(RecyclerView rv, int position) {
        int size = UNSET;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            size = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanSize(position);
        }
        return size;
    }

    private int getSpanIndex(RecyclerView rv, int position, int spanCount) {
        int size = UNSET;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            size = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        return size;
    }

    private int getSpanGroupIndex(RecyclerView rv, int position, int spanCount) {
        int size = UNSET;
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Positions at or past the item count, such as position + 1 for the last item, return
        // UNSET before the lookup is asked.
        if (position >= adapter.getItemCount()) return size;

        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            size = ((GridLayoutManager)layoutManager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        }
        return size;
    }

    /**
     * Returns -1 for any other layout manager, which makes getItemOffsets return early.
     */
    protected int getSpanCount(RecyclerView rv) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
