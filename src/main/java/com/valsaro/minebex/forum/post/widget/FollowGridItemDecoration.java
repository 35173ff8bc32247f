/*
 * Spaces out the cells of a grid RecyclerView by giving every item a right offset of
 * horizontalSpacing and a bottom offset of verticalSpacing. It then drops the right offset for the
 * last column and the bottom offset for the last row, so the grid ends without a trailing gap. The
 * two static helpers classify an adapter position from the span count and the item count. Both
 * helpers return false unless the layout manager is a GridLayoutManager, and in that case every
 * item gets both offsets.
 */
package com.valsaro.minebex.forum.post.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FollowGridItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public FollowGridItemDecoration(int horizontalSpacing,int verticalSpacing){
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
    /**
     * 最右边的那一列，平均分出来后，正好左边没有空隙，所以不用加上间距
     */
    private static boolean isRightmostColumn(RecyclerView parent,int itemPosition,int columnCount){
        boolean isLastColumn = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            // A position is in the last column when its 1-based index is a multiple of the column
            // count: with 3 columns, positions 2, 5 and 8 qualify.
            isLastColumn = ((itemPosition + 1) % columnCount == 0);
        }
        return isLastColumn;
    }

    /**
     * 最底下一行也一样，固定的间距不生效
     */
    private static boolean isInLastRow(RecyclerView parent,int itemPosition,int columnCount,int dataSize){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){

            // The row count rounds up, and the last row starts at (rows - 1) * columns. For
            // example, 7 items in 3 columns gives 3 rows, so positions 6 and above are in the last
            // row.
            int lastRows;
            if(dataSize % columnCount == 0 ){
                lastRows = (dataSize / columnCount);
            }else{
                lastRows = (dataSize / columnCount) + 1;
            }

            if(itemPosition >= ((lastRows - 1) * columnCount)){
                return true;
            }else{
                return false;
            }

        }else{
            return false;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Uses the layout position, so the result follows the positions the RecyclerView has
        // currently laid out.
        final int itemPosition = lp.getViewLayoutPosition();
        int spanCount = -1;
        int dataSize = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        dataSize = parent.getAdapter().getItemCount();
        // The cases are checked from most specific to least, so a last-row, last-column cell gets
        // no offset at all. With 7 items in 3 columns, position 6 is in the last row but not the
        // last column, so it keeps only its right offset.
        if(isInLastRow(parent,itemPosition,spanCount,dataSize) && isRightmostColumn(parent,itemPosition,spanCount)){
            outRect.set(0,0,0,0);
        }else if(isInLastRow(parent,itemPosition,spanCount,dataSize)){
            outRect.set(0,0,horizontalSpacing,0);
        }else if(isRightmostColumn(parent,itemPosition,spanCount)){
            outRect.set(0, 0, 0, verticalSpacing);
        }else{
            outRect.set(0, 0, horizontalSpacing, verticalSpacing);
        }
    }
}
