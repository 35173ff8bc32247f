/*
 * Paints solid-colour divider bars between RecyclerView items and reserves room for them.
 * getItemOffsets uses getSpanCount, isLastRow and isLastColumn to give each item a right gap, a
 * bottom gap or both. onDraw fills a bar under and a bar to the right of every laid-out child,
 * using one shared paint. The constructor's dividerSize is both the gap size and the bar
 * thickness; dividerInset shortens only the vertical bars, at both ends.
 */
package com.valsaro.minebex.c2c.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

/**
 * 自定义布局分割线
 */


public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerSize;//分割线大小
    /**
     * Pixels cut from the top and bottom of each vertical bar.
     */
    private int dividerInset;

    /**
     * drawableRes is read with getColor, so it must name a colour resource and not a drawable.
     */
    public DividerItemDecoration(Context context,int drawableRes,int dividerSize,int dividerInset) {
        this.dividerSize = dividerSize;
        this.dividerInset = dividerInset;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(drawableRes));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        // Nuwa 热修复插桩
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns -1 for any manager that is not a grid or staggered grid, for example a
     * LinearLayoutManager; the row and column checks then return false because they test only the
     * grid types.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Each bar spans the child's margin box and is widened to the right by dividerSize to cover
     * the corner under the vertical bar. Example: left 0, right 100, no margins, size 4 gives x 0
     * to 104 and y from the bottom to the bottom plus 4.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerSize;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // With top 0, bottom 100, no margins and inset 10, the vertical bar runs from y 10 to
            // y 90.
            final int top = child.getTop() - params.topMargin + dividerInset;
            final int bottom = child.getBottom() + params.bottomMargin - dividerInset;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * Vertical grids count pos as last column when (pos+1) is a multiple of spanCount, so with
     * spanCount 3 that means pos 2, 5 and 8.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // Horizontal staggered grids round the item count down to a multiple of spanCount
                // and treat positions at or past it as the last column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    /**
     * Example for a grid with spanCount 3 and 10 items: the count rounds down to 9, so only pos 9
     * counts as last row. Horizontal staggered grids instead use the (pos+1) multiple test.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else
            // StaggeredGridLayoutManager 且横向滚动
            {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        // Uses the adapter's full item count, not just the children laid out now, so the checks
        // depend on the item's position in the whole data set.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        // The last-row check runs first, so an item that is both in the last row and in the last
        // column gets only a right gap.
        if (isLastRow(parent, itemPosition, spanCount, childCount))// 如果是最后一行，则不需要绘制底部
        {
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount))// 如果是最后一列，则不需要绘制右边
        {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }

    }

}
