/*
 * Measuring and layout walk the children in the same order with the same wrap rule and skip GONE
 * ones, so the rows onMeasure counts are the rows onLayout places. The first button of a row is
 * never moved down, even if it alone is wider than the row. Each row is as tall as its tallest
 * button.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the value buttons of one sku kind. Buttons go left to right with an 8dp gap between them
 * and wrap to a new row when the next one does not fit; rows are 8dp apart. The sku item styles
 * size their buttons for this: n buttons plus n - 1 gaps fill the width inside the padding.
 */
public class SkuPropertyViewGroup extends ViewGroup {

    private static final float SPACING_DP = 8f;

    /**
     * The 8dp gap in pixels, truncated, used for both directions; at density 2.0 it is 16px.
     */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SkuPropertyViewGroup(Context context) {
        this(context, null);
    }

    public SkuPropertyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP,
                context.getResources().getDisplayMetrics());
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every button stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        // Keeps the first visible button from adding a gap or starting a new row.
        boolean rowStarted = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // With 300px inside the padding, 16px gaps and 140px buttons: the first gives 140, the
            // second 140 + 16 + 140 = 296 and fits, the third 296 + 16 + 140 = 452 and starts a
            // new row.
            if (rowStarted && rowWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight + verticalSpacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth += (rowStarted ? horizontalSpacing : 0) + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
                rowStarted = true;
            }
        }
        // Closes the last row, which the loop never adds; with no visible children both sizes come
        // out as padding only before resolveSize.
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;

        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        boolean rowStarted = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // left already holds the previous gap, so this is onMeasure's rowWidth + gap +
            // childWidth test, measured from the padding.
            if (rowStarted && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
            rowStarted = true;
        }
    }
}
