/*
 * Supplies per-item offsets for a RecyclerView grid. The constructor passes its three spacing
 * values through AppUtils3.dpToPx once and stores the results, and getItemOffsets reads those
 * stored values on every layout pass. Items whose view type matches neither the stored header type
 * nor the footer type get only a top offset. Header and footer items get a top offset plus side
 * offsets chosen by their column, which getSpanIndex reads from a GridLayoutManager's span size
 * lookup.
 */
package com.valsaro.minebex.martshow.newbrand;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * GridSpacingItemDecoration , 双列布局item Decoration
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int outerSpacing = 0;
    private int headerSpacing = 0;
    private int innerSpacing = 0;

    private int headerViewType;
    private int footerViewType;

    public GridSpacingItemDecoration(int outerSpacing, int innerSpacing, int headerSpacing, int headerViewType, int footerViewType) {
        this.innerSpacing = AppUtils3.dpToPx(innerSpacing);
        this.outerSpacing = AppUtils3.dpToPx(outerSpacing);
        this.headerSpacing = AppUtils3.dpToPx(headerSpacing);
        this.headerViewType = headerViewType;
        this.footerViewType = footerViewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildLayoutPosition gives -1 (RecyclerView.NO_POSITION) for a view that is not laid
        // out or is being removed. Returning then leaves outRect as it was passed in, and it
        // avoids calling getItemViewType with an invalid position.
        int position = parent.getChildLayoutPosition(view);
        if(position < 0)
            return;
        int viewType = parent.getAdapter().getItemViewType(position);
        // For header and footer items, span index 0 means the first column. With a two-span
        // GridLayoutManager, index 0 gets left innerSpacing and right outerSpacing, and index 1
        // gets left 0 and right innerSpacing. Any other layout manager makes getSpanIndex return
        // -1, so those items take the last branch.
        if (viewType != headerViewType && viewType != footerViewType) {
            outRect.top = headerSpacing;
        } else if ((getSpanIndex(parent, parent.getChildLayoutPosition(view), getSpanCount(parent))) == 0) {
            outRect.top = outerSpacing;
            outRect.left = innerSpacing;
            outRect.right = outerSpacing;
            outRect.bottom = 0;
        } else {
            outRect.left = 0;
            outRect.top = outerSpacing;
            outRect.right = innerSpacing;
            outRect.bottom = 0;
        }
    }

    /**
     * Both grid managers report a span count; any other layout manager, or none, leaves -1.
     */
    protected int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return spanCount;
    }

    private int getSpanIndex(RecyclerView parent, int pos, int spanCount) {
        int spanIndex = -1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            spanIndex = ((GridLayoutManager) lm).getSpanSizeLookup().getSpanIndex(pos, spanCount);
        }
        return spanIndex;
    }

}
