/*
 * Gives each RecyclerView cell offsets so the gaps between cells, and optionally the outer edges,
 * follow the set spacing, then may paint those gaps. getItemOffsets finds the cell's column and
 * row for a grid, for a horizontal linear list (one row of itemCount columns) or for any other
 * layout (one column). onDraw fills the area between each child and its decorated bounds.
 * Instances come only from the two nested builders, which write the private fields directly.
 */
package com.valsaro.minebex.oversea.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.oversea.R;

/**
 * Spacing between the cells of a grid, or of a one-row horizontal list, plus outer margins. The
 * space can be painted in a divider colour. SpacingBuilder sets spacings and margins in px;
 * Builder gives 1px lines with or without the outer edge.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;
    private int horizontalSpacing;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private boolean includeEdge;
    private boolean drawDivider;
    private int dividerColor;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    private GridSpacingDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position, such as one being removed, keeps zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int columns = 1;
        int column = 0;
        int row = position;
        int rows = itemCount;
        // GridLayoutManager is itself a LinearLayoutManager, so this test has to come before the
        // horizontal one.
        if (layoutManager instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) layoutManager).getSpanCount();
            column = position % columns;
            row = position / columns;
            // Rounds up, e.g. 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
            rows = (itemCount + columns - 1) / columns;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            columns = itemCount;
            column = position;
            row = 0;
            rows = 1;
        }

        // Each cell takes an equal share of the spacing, so all cells keep the same width.
        if (includeEdge) {
            // Example with spacing 12 over 3 columns: left is 12, 8, 4 and right is 4, 8, 12, so
            // each inner gap is 4 + 8 = 12 and both edges get 12.
            outRect.left = horizontalSpacing - column * horizontalSpacing / columns;
            outRect.right = (column + 1) * horizontalSpacing / columns;
        } else {
            // Example with spacing 12 over 3 columns: left is 0, 4, 8 and right is 8, 4, 0, so
            // inner gaps are 8 + 4 = 12 and the edges get none.
            outRect.left = column * horizontalSpacing / columns;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / columns;
        }
        // Side margins go only on the first and last column; with a single column both go on the
        // same cell.
        if (column == 0) {
            outRect.left += leftMargin;
        }
        if (column == columns - 1) {
            outRect.right += rightMargin;
        }
        // The top margin applies only to the first row; every later row gets verticalSpacing above
        // it, which separates the rows.
        if (row == 0) {
            outRect.top = topMargin + (includeEdge ? verticalSpacing : 0);
        } else {
            outRect.top = verticalSpacing;
        }
        // The bottom gap exists only with includeEdge and only on the last row; with one column
        // the last row is the last item.
        outRect.bottom = (includeEdge && row == rows - 1) ? verticalSpacing : 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!drawDivider) {
            return;
        }
        // dividerColor is a colour resource id, resolved through the parent's resources on each
        // draw.
        paint.setColor(parent.getResources().getColor(dividerColor));
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include the offsets from getItemOffsets, so the four rectangles
            // below cover the gap around the child: full-height strips at the sides, and top and
            // bottom strips as wide as the child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            canvas.drawRect(bounds.left, bounds.top, child.getLeft(), bounds.bottom, paint);
            canvas.drawRect(child.getRight(), bounds.top, bounds.right, bounds.bottom, paint);
            canvas.drawRect(child.getLeft(), bounds.top, child.getRight(), child.getTop(), paint);
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), bounds.bottom, paint);
        }
    }

    /**
     * Spacings and margins in px; a divider colour paints the space around each cell.
     */
    public static class SpacingBuilder {
        /**
         * build returns this same instance, so setters called after build still change the
         * decoration already handed out.
         */
        private final GridSpacingDecoration decoration = new GridSpacingDecoration();

        public SpacingBuilder setDividerColor(int colorRes) {
            decoration.dividerColor = colorRes;
            // Setting a colour is the only way SpacingBuilder turns drawing on.
            decoration.drawDivider = true;
            return this;
        }

        public SpacingBuilder setVerticalSpacing(int spacing) {
            decoration.verticalSpacing = spacing;
            return this;
        }

        public SpacingBuilder setHorizontalSpacing(int spacing) {
            decoration.horizontalSpacing = spacing;
            return this;
        }

        public SpacingBuilder setLeftMargin(int margin) {
            decoration.leftMargin = margin;
            return this;
        }

        public SpacingBuilder setRightMargin(int margin) {
            decoration.rightMargin = margin;
            return this;
        }

        public SpacingBuilder setTopMargin(int margin) {
            decoration.topMargin = margin;
            return this;
        }

        public GridSpacingDecoration build() {
            return decoration;
        }
    }

    /**
     * 1px lines between cells in the divider colour.
     */
    public static class Builder {
        private final GridSpacingDecoration decoration = new GridSpacingDecoration();

        /**
         * Presets 1 px spacing both ways and the divider colour; margins stay 0, and nothing is
         * painted until setDrawDivider(true).
         */
        public Builder() {
            decoration.verticalSpacing = 1;
            decoration.horizontalSpacing = 1;
            decoration.dividerColor = R.color.bg_divider;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            decoration.includeEdge = includeEdge;
            return this;
        }

        public Builder setDrawDivider(boolean drawDivider) {
            decoration.drawDivider = drawDivider;
            return this;
        }

        public GridSpacingDecoration build() {
            return decoration;
        }
    }
}
