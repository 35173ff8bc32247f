/*
 * Draws grid dividers for a RecyclerView that uses a Grid or StaggeredGrid layout manager.
 * getItemOffsets reserves a gap of mDividerSize to the right of and below each item. It drops one
 * of those sides for items judged to be in the last row or column, using the span count and the
 * adapter item count. onDraw then paints a filled strip below and to the right of every attached
 * child with one shared Paint, so the strips land in the reserved gaps.
 */
package com.valsaro.minebex.c2c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
   private Paint mPaint;
   /**
    * Thickness of each divider and size of each offset gap, in pixels.
    */
   private int mDividerSize;
   /**
    * Amount cut from both the top and the bottom of each vertical divider.
    */
   private int mDividerInsert;

   public GridDividerDecoration(Context context, int color, int size, int insert) {
      this.mDividerSize = size;
      this.mDividerInsert = insert;
      this.mPaint = new Paint();
      // color is a color resource id, resolved once here rather than passed as an ARGB value.
      this.mPaint.setColor(context.getResources().getColor(color));
      this.mPaint.setAntiAlias(true);
      this.mPaint.setStyle(Paint.Style.FILL);
      if (Boolean.FALSE) {
         System.out.println(Hack.class);
      }
   }

   @Override
   public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // Runs before the children are drawn, so the strips sit beneath the item views.
      this.drawHorizontal(c, parent);
      this.drawVertical(c, parent);
   }

   private int getSpanCount(RecyclerView parent) {
      // Stays -1 for any layout manager other than the two grid types.
      int spanCount = -1;
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if(layoutManager instanceof GridLayoutManager) {
         spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
      } else if(layoutManager instanceof StaggeredGridLayoutManager) {
         spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
      }

      return spanCount;
   }

   public void drawHorizontal(Canvas c, RecyclerView parent) {
      int childCount = parent.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
         int left = child.getLeft() - params.leftMargin;
         // Extends one divider width past the right edge so the strip also fills the corner where
         // it meets the vertical divider.
         int right = child.getRight() + params.rightMargin + this.mDividerSize;
         int top = child.getBottom() + params.bottomMargin;
         int bottom = top + this.mDividerSize;
         c.drawRect((float)left, (float)top, (float)right, (float)bottom, this.mPaint);
      }

   }

   public void drawVertical(Canvas c, RecyclerView parent) {
      int childCount = parent.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         View child = parent.getChildAt(i);
         RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
         // The inset shortens the line so it stops short of the horizontal dividers above and
         // below.
         int top = child.getTop() - params.topMargin + this.mDividerInsert;
         int bottom = child.getBottom() + params.bottomMargin - this.mDividerInsert;
         int left = child.getRight() + params.rightMargin;
         int right = left + this.mDividerSize;
         c.drawRect((float)left, (float)top, (float)right, (float)bottom, this.mPaint);
      }

   }

   private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if(layoutManager instanceof GridLayoutManager) {
         // With a span of 3, positions 2, 5 and 8 end a column group.
         if((pos + 1) % spanCount == 0) {
            return true;
         }
      } else if(layoutManager instanceof StaggeredGridLayoutManager) {
         int orientation = ((StaggeredGridLayoutManager)layoutManager).getOrientation();
         // 1 is the vertical orientation; for horizontal staggered grids the row and column tests
         // swap.
         if(orientation == 1) {
            if((pos + 1) % spanCount == 0) {
               return true;
            }
         } else if(pos >= childCount - childCount % spanCount) {
            return true;
         }
      }

      return false;
   }

   private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      if(layoutManager instanceof GridLayoutManager) {
         // Items at or past the start of the final partial row count as the last row; with 10
         // items and span 3 the cutoff is 10 - 1 = 9, so only position 9 qualifies.
         if(pos >= childCount - childCount % spanCount) {
            return true;
         }
      } else if(layoutManager instanceof StaggeredGridLayoutManager) {
         int orientation = ((StaggeredGridLayoutManager)layoutManager).getOrientation();
         if(orientation == 1) {
            if(pos >= childCount - childCount % spanCount) {
               return true;
            }
         } else if((pos + 1) % spanCount == 0) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
      int spanCount = this.getSpanCount(parent);
      // Uses the adapter's full item count rather than the attached children, because itemPosition
      // is an adapter position.
      int childCount = parent.getAdapter().getItemCount();
      // The last-row test runs first, so an item in both the last row and the last column keeps
      // only the right gap.
      if(this.isLastRow(parent, itemPosition, spanCount, childCount)) {
         outRect.set(0, 0, this.mDividerSize, 0);
      } else if(this.isLastColumn(parent, itemPosition, spanCount, childCount)) {
         outRect.set(0, 0, 0, this.mDividerSize);
      } else {
         outRect.set(0, 0, this.mDividerSize, this.mDividerSize);
      }

   }
}
