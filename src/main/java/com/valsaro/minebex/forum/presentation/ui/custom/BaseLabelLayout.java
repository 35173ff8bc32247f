/*
 * Wraps label views into rows for subclasses, which supply createItemView and refreshLabels.
 * onMeasure measures each visible child at its natural size, starts a new row when the next label
 * would pass the content width, and sums the row heights. onLayout walks the children again with
 * the same break rule, so each child is placed in the row it was measured into. GONE children are
 * skipped by both passes.
 */
package com.valsaro.minebex.forum.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays label views out left to right and starts a new row when the next label would pass the
 * width. mHorizontalSpacing goes after each label, mVerticalSpacing between rows.
 */
public abstract class BaseLabelLayout extends ViewGroup {

    protected Context mContext;
    /**
     * Added after every label, including the last one in a row, and counted when deciding whether
     * the next label fits.
     */
    protected int mHorizontalSpacing;
    protected int mVerticalSpacing;

    public BaseLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BaseLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public abstract View createItemView(Object obj);

    /**
     * Rebuilds the label views.
     */
    public abstract void refreshLabels();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowWidth = width - getPaddingLeft() - getPaddingRight();
        // UNSPECIFIED lets each label take its natural size; a label wider than the row is not
        // shrunk.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childSpec, childSpec);
            // The lineWidth > 0 guard keeps at least one label per row, so an oversized label gets
            // a row to itself. Example: rowWidth 300, spacing 10 and three labels of 120 give
            // lineWidth 130, then 260, and the third label breaks the row because 260 + 120 > 300.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > rowWidth) {
                height += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth() + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row adds no trailing vertical spacing, and the padding is counted once.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the full spec size, while the height is fitted to the spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // x minus the left padding equals onMeasure's lineWidth, so this test matches the one
            // in onMeasure and breaks rows at the same labels.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
