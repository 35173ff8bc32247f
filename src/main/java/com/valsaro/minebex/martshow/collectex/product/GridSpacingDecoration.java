/*
 * Adds vertical and column spacing to RecyclerView children in grid or staggered-grid layouts. The
 * gaps are copied from a SpacingConfig when the decoration is built. View type 3 gets headerTop
 * above it and columnGap on one side, chosen by its span index. All other view types get only
 * itemTop above them.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格间隔器
 */

final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int itemTop = 0;
    private int columnGap = 0;
    private int headerTop = 0;

    public static final class SpacingConfig {
        int itemTop = 0;
        int columnGap = 0;
        int headerTop = 0;
    }

    GridSpacingDecoration( SpacingConfig config )
    {
        this.itemTop = config.itemTop;
        this.columnGap = config.columnGap;
        this.headerTop = config.headerTop;
    }

    @Override
    public final void getItemOffsets( Rect outRect, View view, RecyclerView parent,
            RecyclerView.State state )
    {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int spanCount;

        if ( layoutManager instanceof GridLayoutManager )
        {
            spanCount = ( ( GridLayoutManager ) layoutManager ).getSpanCount();

        } else if ( layoutManager instanceof StaggeredGridLayoutManager )
        {
            spanCount = ( ( StaggeredGridLayoutManager ) layoutManager ).getSpanCount();

        } else
        {
            spanCount = -1;
        }

        // Other layout managers get no offsets.
        if ( spanCount <= -1 ) return;
        int position = parent.getChildAdapterPosition( view );

        // Views with no adapter position (-1), such as views being removed, are skipped.
        if ( position <= -1 ) return;
        int itemType = parent.getAdapter().getItemViewType( position );


        if ( itemType == 3 )
        {
            int layPos = parent.getChildLayoutPosition( view );
            final int spanSize;

            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if ( lm instanceof GridLayoutManager )
            {
                // getSpanIndex returns the column the item starts in, not its width; with
                // spanCount 2, index 0 is the left column.
                spanSize = ( ( GridLayoutManager ) lm )
                        .getSpanSizeLookup().getSpanIndex( layPos, spanCount );

            } else
            {
                spanSize = -1;
            }
            // An item in the left column (index 0) gets the gap on its right. Any other index,
            // including -1 for staggered grids, gets it on its left. With two columns, neighbours
            // are therefore 2 × columnGap apart.
            if ( spanSize == 0 )
            {
                outRect.left = 0;
                outRect.top = headerTop;
                outRect.right = columnGap;
                outRect.bottom = 0;

            } else
            {
                outRect.left = columnGap;
                outRect.top = headerTop;
                outRect.right = 0;
                outRect.bottom = 0;
            }

        } else
        {
            // Left, right and bottom stay at the zero RecyclerView resets them to before each
            // call.
            outRect.top = itemTop;
        }
    }
}
