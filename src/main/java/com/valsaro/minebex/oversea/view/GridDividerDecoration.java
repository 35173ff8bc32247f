/*
 * Gives grid and staggered-grid RecyclerView items equal gaps. getItemOffsets reserves space
 * around each item from its column and row, and drawOver paints that space in the configured color
 * using the same arithmetic. Both first ask getSpanCount3 for the column count and do nothing for
 * any other layout manager. Spacing, top and bottom sizes and the edge flags come from a
 * DividerItemDecoration.Builder, and each size falls back to the builder's orientation value when
 * it is zero.
 */
package com.valsaro.minebex.oversea.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

public final class GridDividerDecoration
  implements DecorationCallback
{
  /**
   * Adapter view type left out of the grid, so items of this type get no offsets; it is only
   * checked when the adapter is a PageRecyclerViewAdapter.
   */
  private int ignoredViewType = -2147483647;
  private boolean drawTopEdge;
  private boolean reverse;
  private boolean drawBottomEdge;
  private int spacing;
  private int topSpacing;
  private int bottomSpacing;
  private Paint paint = new Paint();

  public GridDividerDecoration(DividerItemDecoration.Builder builder) {
    paint.setColor(AppGlobals.getApplication().getResources().getColor(builder.color));
    drawTopEdge = builder.drawLast;
    reverse = builder.drawFirst;
    drawBottomEdge = builder.drawOverlay;
    // A zero spacing or offset in the builder is replaced by builder.orientation, so these three
    // fields never stay 0 unless that value is 0 too.
    spacing = (builder.spacing == 0 ? builder.orientation : builder.spacing);
    topSpacing = (builder.startOffset == 0 ? builder.orientation : builder.startOffset);
    bottomSpacing = (builder.endOffset == 0 ? builder.orientation : builder.endOffset);
  }

  @Override
  public final void drawOver(Canvas canvas, RecyclerView recyclerView)
  {
    int i = getSpanCount3(recyclerView);

    if (i < 0) {
      return;
    }

    int j = recyclerView.getChildCount();
    int k = j - 1;

    for (int m = 0; m < j; m++) {
        // Drawing stops at the first item of the ignored view type
        if ((recyclerView.getAdapter().getItemViewType(m) == ignoredViewType) && (recyclerView.getAdapter() instanceof PageRecyclerViewAdapter)) {
          return;
        }

        View child = recyclerView.getChildAt(m);

        float f1 = child.getTop();
        float f2 = child.getBottom();
        float f3 = child.getRight();
        float f4 = child.getLeft();
        float f6;
        float f7;
        if (reverse) {
          // Same column split as getItemOffsets, with m % i as the column, turned into x extents
          // reaching past the child's left and right edges.
          f6 = f4 - (spacing - m % i * spacing / i);
          f7 = f3 + (m % i + 1) * spacing / i;
        } else {
          f6 = f4 - m % i * spacing / i;
          f7 = f3 + (spacing - (m % i + 1) * spacing / i);
        }

        canvas.drawRect(f6, f1, f4, f2, paint);

        canvas.drawRect(f3, f1, f7, f2, paint);

        // Top strip for every row but the first, and for the first row too when drawTopEdge is
        // set; here rows are counted among attached children.
        if ((m > i - 1) || (drawTopEdge)) {
          canvas.drawRect(f6, f1 - topSpacing, f7, f1, paint);
        }

        if ((m + i <= k) || (!drawBottomEdge))
          continue;
        canvas.drawRect(f6, f2, f7, f2 + bottomSpacing, paint);
      }
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView)
  {
    int i = getSpanCount3(recyclerView);

    if (i < 0) {
      return;
    }

    int j = recyclerView.getChildAdapterPosition(view);

    int k = recyclerView.getAdapter().getItemCount() - 1;

    // Column index. With span 3 and spacing 12 and reverse off, columns 0, 1 and 2 get left/right
    // of 0/8, 4/4 and 8/0, so each neighbouring pair sums to 12 and the outer edges get none.
    int m = j % i;

    if ((recyclerView.getAdapter().getItemViewType(j) == ignoredViewType) && ((recyclerView.getAdapter() instanceof PageRecyclerViewAdapter))) {
      return;
    }

    // With reverse on, the same case gives 12/4, 8/8 and 4/12, so the outer edges also get the
    // full spacing while inner gaps stay 12.
    if (reverse) {
      outRect.left = (spacing - m * spacing / i);
      outRect.right = ((m + 1) * spacing / i);
    } else {
      outRect.left = (m * spacing / i);
      outRect.right = (spacing - (m + 1) * spacing / i);
    }

    if ((j > i - 1) || (drawTopEdge)) {
      outRect.top = topSpacing;
    }

    // j + i > k holds for the last i positions, e.g. 7 items in 3 columns (k = 6) gives positions
    // 4, 5 and 6.
    if ((j + i > k) && (drawBottomEdge))
      outRect.bottom = bottomSpacing;
  }

  /**
   * Span count of a GridLayoutManager or StaggeredGridLayoutManager, or -1 for any other manager
   * or none, which both callers treat as nothing to do.
   */
  private static int getSpanCount3(RecyclerView recyclerView)
  {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if ((layoutManager instanceof GridLayoutManager))
      return ((GridLayoutManager)layoutManager).getSpanCount();
    if ((layoutManager instanceof StaggeredGridLayoutManager)) {
      return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
    }

    return -1;
  }
}
