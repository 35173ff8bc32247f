/*
 * Draws solid-color dividers around the items of a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager; with any other layout manager it does nothing. getItemOffsets
 * reserves space around each item, splitting dividerSize between the item's left and right sides
 * by column, and onDrawOver paints rectangles into that space over the items using the same split.
 * A top gap is given to rows after the first, and to the first row too when top is set; a bottom
 * gap goes to the last row only when bottom is set. Instances come from DividerBuilder, and the
 * constructor turns its color resource into the paint color.
 */
package com.valsaro.minebex.pintuan.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

/**
 * 网格状的RecyclerView分割包装类
 */

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    /**
     * Treated as a header only when the adapter is a RecyclerListAdapter; such a position gets no
     * offsets, and in onDrawOver the first match stops drawing for that and every later child.
     */
    private int headerViewType = Integer.MIN_VALUE + 1;

    /**
     * Divider thickness in pixels, taken from DividerBuilder's size.
     */
    private int dividerSize;

    //是否绘制上、左、下的分割线
    private boolean top;
    private boolean left;
    private boolean bottom;
    @Deprecated
    private GridDividerDecoration(){

    }

    private GridDividerDecoration(DividerBuilder builder){
        paint = new Paint();
        // builder.color is a resource id, resolved once here through the application's resources.
        paint.setColor(AppHelper.getApplication().getResources().getColor(builder.color));

        dividerSize = builder.size;

        top = builder.top;
        left = builder.left;
        bottom = builder.bottom;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // -1 means the layout manager is not a grid, so nothing is drawn.
        if(spanCount < 0){
            return;
        }

        // Only attached children are visited, so lastChildIndex counts visible children and the
        // bottom test below applies to the last visible row.
        int childCount = parent.getChildCount();
        int lastChildIndex = childCount - 1;

        for (int i = 0; i < childCount; i++) {
            //如果遇到了HeaderView,则不做处理
            if(parent.getAdapter().getItemViewType(i) == headerViewType && parent.getAdapter() instanceof RecyclerListAdapter){
                return;
            }

            View childView = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

            float top = childView.getTop();
            float bottom = childView.getBottom();

            float right = childView.getRight();
            float left = childView.getLeft();

            int leftSize = 0;
            int rightSize = 0;

            // This is the column only when every item takes one span and the first attached child
            // starts a row.
            int index = i % spanCount;

            // Uses the same split as getItemOffsets, so the left and right rectangles exactly fill
            // the gaps reserved beside the child.
            if (this.left){
                // (dividerSize - dividerSize * index / spanCount) + (dividerSize * (index + 1) / spanCount)
                leftSize = dividerSize - dividerSize * index / spanCount;
                // Integer division truncates, matching the offsets computed in getItemOffsets.
                rightSize = dividerSize * (index + 1) / spanCount;
            } else {
                // (dividerSize * index / spanCount) + (dividerSize - dividerSize * (index + 1) / spanCount)
                leftSize = dividerSize * index / spanCount;
                rightSize = dividerSize - dividerSize * (index + 1) / spanCount;
            }

            //左分割
            c.drawRect(left - leftSize, top, left, bottom, paint);
            //右分割
            c.drawRect(right, top, right + rightSize, bottom, paint);

            //不在网格第一行，或开启了顶部分割时，绘制上分割
            if (i > spanCount - 1 || this.top) {
                //上分割
                c.drawRect(left - leftSize, top - dividerSize, right + rightSize, top, paint);
            }

            //处于网格最底行且开启了底部分割时，绘制下分割线
            if (i + spanCount > lastChildIndex && this.bottom) {
                //下分割线
                c.drawRect(left - leftSize, bottom, right + rightSize, bottom + dividerSize, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter position,
        // such as one being removed; such views get no offsets.
        int childIndex = parent.getChildAdapterPosition(view);

        if(spanCount < 0 || childIndex < 0){
            return;
        }

        // Uses the adapter's full item count, so the bottom test below finds the last row of data,
        // not of the screen.
        int lastChildIndex = parent.getAdapter().getItemCount() - 1;

        //如果遇到了HeaderView,则不做处理
        if(parent.getAdapter().getItemViewType(childIndex) == headerViewType && parent.getAdapter() instanceof RecyclerListAdapter){
            return;
        }

        // Column of the item, assuming each item takes one span.
        int index = childIndex % spanCount;

        // With dividerSize 3 and spanCount 3: when left is false, columns 0, 1, 2 get left/right
        // 0/2, 1/1 and 2/0, so every cell loses 2 and each inner gap is 2 + 1 = 3; when left is
        // true they get 3/1, 2/2 and 1/3, adding outer edges of 3.
        if(left){
            // (dividerSize - dividerSize * index / spanCount) + (dividerSize * (index + 1) / spanCount)
            outRect.left = dividerSize - dividerSize * index / spanCount;
            outRect.right = dividerSize * (index + 1) / spanCount;
        } else {
            // (dividerSize * index / spanCount) + (dividerSize - dividerSize * (index + 1) / spanCount)
            outRect.left = dividerSize * index / spanCount;
            outRect.right = dividerSize - dividerSize * (index + 1) / spanCount;
        }

        //处于网格第一行且未开启顶部分割时不留上边距，否则留出
        if (childIndex <= spanCount - 1 && !top) {
        } else {
            // Reached for positions at or past spanCount, or for any position when top is set;
            // with spanCount 3 and top false, positions 0 to 2 get no top gap.
            outRect.top = dividerSize;
        }

        //处于网格最底行且开启了底部分割时，留出下边距
        if (childIndex + spanCount > lastChildIndex && bottom) {
            // With 6 items and spanCount 3, positions 3, 4 and 5 pass 3 + 3 > 5 and get the bottom
            // gap, while position 2 fails because 2 + 3 = 5.
            outRect.bottom = dividerSize;
        }
    }

    /**
     * Returns -1 when there is no layout manager or it is not a grid, which both callers treat as
     * no decoration.
     */
    private int getSpanCount(RecyclerView parent) {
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
     * Holds the divider color resource, the size in pixels and the left, top and bottom flags
     * passed to the decoration.
     */
    public static class DividerBuilder{
        private int color;
        private int size;
        private boolean left;
        private boolean top;
        private boolean bottom;

        /**
         * Defaults to the color_14000000 resource and a 1-pixel divider.
         */
        public DividerBuilder(){
            this(R.color.color_14000000, 1);
        }

        /**
         * left, top and bottom all start false, so only inner dividers and rows after the first
         * get gaps.
         */
        public DividerBuilder(int color, int size){
            this.color = color;
            this.size = size;

            this.left = false;
            this.top = false;
            this.bottom = false;
        }

        /**
         * Each call makes a new decoration and resolves the color again.
         */
        public GridDividerDecoration build(){
            return new GridDividerDecoration(this);
        }
    }
}
