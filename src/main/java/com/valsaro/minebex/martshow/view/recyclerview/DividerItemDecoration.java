/*
 * Grid divider decoration for RecyclerViews laid out with GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets reserves space around each item, and onDrawOver
 * paints mDividerPaint into those same strips using the same column formulas, so the paint fills
 * the reserved gaps. For any other layout manager both methods do nothing. Items whose view type
 * equals skipItemViewType get no offsets when the adapter is a PageRecyclerViewAdapter.
 */
package com.valsaro.minebex.martshow.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

/** 网格列表 divider */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  @Deprecated
  private DividerItemDecoration() {}

  private Paint mDividerPaint;
  private int mDividerSize;
  /**
   * Swaps which side of each column takes the larger share of the divider, so the outer edges get
   * the full divider size.
   */
  private boolean mirrored;
  /**
   * Also gives the first row a top divider; the other rows always get one.
   */
  private boolean drawTop;
  /**
   * Gives items near the end a bottom divider; without it the last items have none.
   */
  private boolean drawBottom;

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // The column for drawing is taken from i, the child's index among the views currently
    // attached.
    final int spanCount = getSpanCount2(parent);
    if (spanCount < 0) {
      return;
    }

    final int childCount = parent.getChildCount();
    final int lastChildIndex = childCount - 1;
    for (int i = 0; i < childCount; i++) {

      // This returns instead of skipping, so no later child in this pass is drawn.
      if (parent.getAdapter().getItemViewType(i) == skipItemViewType) {
        if (parent.getAdapter() instanceof PageRecyclerViewAdapter) {
          return;
        }
      }

      final View child = parent.getChildAt(i);
      final float childTop = child.getTop();
      final float childBottom = child.getBottom();
      final float childLeft = child.getLeft();
      final float childRight = child.getRight();

      int offsetHorizontalLeft;
      int offsetHorizontalRight;
      if (mirrored) {
        // Same split as getItemOffsets, so each painted strip matches the space reserved for it.
        offsetHorizontalLeft = mDividerSize - (i % spanCount) * mDividerSize / spanCount;
        offsetHorizontalRight = (i % spanCount + 1) * mDividerSize / spanCount;
      } else {
        offsetHorizontalLeft = (i % spanCount) * mDividerSize / spanCount;
        offsetHorizontalRight = mDividerSize - (i % spanCount + 1) * mDividerSize / spanCount;
      }

      // draw left decoration
      c.drawRect(
          childLeft - offsetHorizontalLeft,
          childTop,
          childLeft,
          childBottom,
          mDividerPaint);

      // draw right decoration
      c.drawRect(
          childRight,
          childTop,
          childRight + offsetHorizontalRight,
          childBottom,
          mDividerPaint);

      // draw top decoration
      if (i > spanCount - 1 || drawTop) {
        c.drawRect(
            childLeft - offsetHorizontalLeft,
            childTop - mDividerSize,
            childRight + offsetHorizontalRight,
            childTop,
            mDividerPaint);
      }

      // draw bottom decoration
      if (i + spanCount > lastChildIndex && drawBottom) {
        c.drawRect(
            childLeft - offsetHorizontalLeft,
            childBottom,
            childRight + offsetHorizontalRight,
            childBottom + mDividerSize,
            mDividerPaint);
      }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int spanCount = getSpanCount2(parent);
    if (spanCount < 0) {
      return;
    }

    final int itemPosition = parent.getChildAdapterPosition(view);
    final int lastItemPosition = parent.getAdapter().getItemCount() - 1;
    // Column index follows adapter position, for example position 7 in 3 spans is column 1.
    final int column = itemPosition % spanCount;

    if (parent.getAdapter().getItemViewType(itemPosition) == skipItemViewType) {
      if (parent.getAdapter() instanceof PageRecyclerViewAdapter) {
        return;
      }
    }

    if (mirrored) {
      // Mirrored, size 30, 3 spans: columns 0, 1, 2 get left/right 30/10, 20/20 and 10/30, so
      // inner gaps add up to 30 and both outer edges are 30.
      outRect.left = mDividerSize - column * mDividerSize / spanCount;
      outRect.right = (column + 1) * mDividerSize / spanCount;
    } else {
      // Unmirrored, size 30, 3 spans: columns 0, 1, 2 get left/right 0/20, 10/10 and 20/0, so each
      // gap between neighbours is 30 and the outer edges stay flush.
      outRect.left = column * mDividerSize / spanCount;
      outRect.right = mDividerSize - (column + 1) * mDividerSize / spanCount;
    }

    if (itemPosition > spanCount - 1 || drawTop) {
      outRect.top = mDividerSize;
    }

    // This tests closeness to the end, not whole rows: with 7 items in 3 spans, positions 4, 5 and
    // 6 qualify.
    if (itemPosition + spanCount > lastItemPosition && drawBottom) {
      outRect.bottom = mDividerSize;
    }
  }

  private static int getSpanCount2(RecyclerView parent) {
    // -1 marks a layout manager with no span count; callers stop on any negative value.
    int spanCount = -1;
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }

    return spanCount;
  }

  private int skipItemViewType = 0x80000001;
}
