/*
 * Lays children out in a grid of columnCount cells per row, every cell sized like the first child,
 * and shifts the final partial row right or to the center according to layoutMode. onMeasure and
 * onLayout each derive the shared rowCount and lastRowCount from the child count, and layout then
 * places each child by its index through the getItem helpers.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridCenterLayout extends ViewGroup {
    // 1: 最后一行靠右, 2: 最后一行居中, 其他: 靠左
    private int layoutMode = 2;

    /**
     * Cells per row, and the divisor that splits the children into full rows and a remainder.
     */
    private int columnCount = 8;
    private int horizontalSpacing = 8;
    private int verticalSpacing = 8;

    /**
     * Full rows and the children left over after them; both passes set these.
     */
    private int rowCount;
    private int lastRowCount;

    public GridCenterLayout(Context context) {
        super(context);
    }

    public GridCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridCenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {
            View childView = getChildAt(0);

            rowCount = getChildCount() / columnCount;
            lastRowCount = getChildCount() % columnCount;

            // Gaps sit only between cells, so one is subtracted: 8 cells of width 40 with spacing
            // 8 give 8*48-8 = 376.
            int width = columnCount * (childView.getMeasuredWidth() + horizontalSpacing) - horizontalSpacing;
            int height = (rowCount + 1) * (childView.getMeasuredHeight() + verticalSpacing) - verticalSpacing;

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the current child count rather than read from the values onMeasure left.
        rowCount = getChildCount() / columnCount;
        lastRowCount = getChildCount() % columnCount;

        for (int index = 0; index < getChildCount(); ++index) {
            final View childView = getChildAt(index);

            //Is this the last row?
            if (isInRow(index, rowCount)) {
                // Only the row indexed rowCount, the partial one, gets the offset, added to both
                // edges so each child keeps its width.
                childView.layout(
                        getItemLeft(index, childView) + getCenterOffset(childView),
                        getItemTop(index, childView),
                        getItemRight(index, childView)
                                + getCenterOffset(childView),
                        getItemBottom(index, childView)
                );
            } else {
                childView.layout(
                        getItemLeft(index, childView),
                        getItemTop(index, childView),
                        getItemRight(index, childView),
                        getItemBottom(index, childView)
                );
            }
        }
    }

    private int getItemRight(int index, View childView) {
        return getItemLeft(index, childView) + childView.getMeasuredWidth();
    }

    private int getItemBottom(int index, View childView) {
        return getItemTop(index, childView) + childView.getMeasuredHeight();
    }

    /**
     * Row index times row pitch, measured from this view's top edge with no padding applied.
     */
    private int getItemTop(int index, View childView) {
        return (index / columnCount) * (childView.getMeasuredHeight() + verticalSpacing);
    }

    private int getItemLeft(int index, View childView) {
        return getColumn(index) * (childView.getMeasuredWidth() + horizontalSpacing);
    }

    /**
     * Width left empty in the partial row: with 10 children, width 40 and spacing 8, two remain,
     * so mode 1 shifts by 6*48 = 288 to end flush right and mode 2 by 144 to center; other modes
     * keep it left.
     */
    private int getCenterOffset(View childView) {
        switch (layoutMode) {
            default:
                return 0;
            case 1:
                return (columnCount - lastRowCount) * (childView.getMeasuredWidth() + horizontalSpacing);
            case 2:
                return (columnCount - lastRowCount) * (childView.getMeasuredWidth() + horizontalSpacing) / 2;
        }
    }

    private int getColumn(int index) {
        return index % columnCount;
    }

    private boolean isInRow(int index, int rowCount) {
        return (index / columnCount == rowCount);
    }

    /**
     * Only the fields change; nothing requests a new layout, so the spacing shows on the next
     * measure and layout pass.
     */
    public void setSpacing(int spacing) {
        verticalSpacing = spacing;
        horizontalSpacing = spacing;
    }

    public void setState(int state) {
        this.layoutMode = state;
    }
}
