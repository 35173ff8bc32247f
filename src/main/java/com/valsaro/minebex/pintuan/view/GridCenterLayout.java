/*
 * Lays children out in a fixed grid of columns with fixed spacing, sizing cells from the first
 * child. A partly filled last row is shifted left, right or to the centre according to alignment.
 * onMeasure and onLayout each recompute rows and remainder from the child count.
 */
package com.valsaro.minebex.pintuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridCenterLayout extends ViewGroup {
    /**
     * rowOffset treats any value other than 0, 1 or 2 as left aligned.
     */
    private int alignment = 2;// 对齐方式，0左齐，1右齐，2居中
    private int columns = 10;
    private int horizontalSpacing = 8, verticalSpacing = 8;
    private int cellWidth = 30;
    private int rows;
    private int remainder;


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
            View child = getChildAt(0);
            rows = getChildCount() / columns;
            remainder = getChildCount() % columns;
            cellWidth = child.getMeasuredWidth();

            // Size comes only from the children. Example: 10 columns, 30 px cells and 8 px spacing
            // give 300 + 72 = 372 px width; 23 children of height h give 2 rows with remainder 3,
            // so 3h + 16 px height.
            setMeasuredDimension(columns * cellWidth + horizontalSpacing * (columns - 1),
                    (remainder == 0 ? rows : rows + 1) * child.getMeasuredHeight() + verticalSpacing * (rows + (remainder == 0 ? -1 : 0)));

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows = getChildCount() / columns;
        remainder = getChildCount() % columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // True only in a partly filled last row; when remainder is 0, i / columns never
            // reaches rows.
            boolean isLastRow = (i / columns) == rows;
            if (isLastRow) {
                // The offset moves both edges, so the cell keeps its width.
                child.layout(cellLeft(i) + rowOffset(child), cellTop(i, child), rowOffset(child) + cellRight(i, child), cellBottom(i, child));
            } else {
                child.layout(cellLeft(i), cellTop(i, child), cellRight(i, child), cellBottom(i, child));
            }
        }
    }

    private int cellRight(int i, View child) {
        return cellLeft(i) + child.getMeasuredWidth();
    }

    private int cellBottom(int i, View child) {
        return cellTop(i, child) + child.getMeasuredHeight();
    }

    private int cellTop(int i, View child) {
        // Row height comes from each child's own height, so rows line up only when all children
        // are equally tall.
        return (i / columns) * (child.getMeasuredHeight() + verticalSpacing);
    }

    private int cellLeft(int i) {
        return (i % columns) * (cellWidth + horizontalSpacing);
    }

    private int rowOffset(View child) {
        switch (alignment) {
            case 0:
                return 0;
            case 1:
                return (columns - remainder) * (child.getMeasuredWidth() + horizontalSpacing);
            case 2:
                // Centring adds half the width of the empty cells: with 3 of 10 cells filled, 30
                // px cells and 8 px spacing, 7 * 38 / 2 = 133 px.
                return (columns - remainder) * (child.getMeasuredWidth() + horizontalSpacing) / 2;
        }

        return 0;
    }


    public void setSpacing(int px) {
        verticalSpacing = px;
        horizontalSpacing = px;
    }

    public void setState(int alignment) {
        this.alignment = alignment;
    }
}
