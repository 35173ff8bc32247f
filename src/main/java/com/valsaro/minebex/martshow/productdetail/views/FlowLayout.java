/*
 * Lays out child views left to right and starts a new row whenever the next child would pass the
 * container width. Subclasses turn each element of items into a view through createItemView, and
 * rebuildViews replaces all children from the current list. onMeasure measures every visible child
 * at its natural size, stores the container width and totals the row heights. onLayout repeats the
 * same wrap test with that stored width to place each child, so it relies on onMeasure having run
 * first. Item spacing and row gaps are held in pixels converted from dp.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行排列、放不下时自动换行的 ViewGroup
 */
public abstract class FlowLayout<T> extends ViewGroup {

    /**
     * Assigned by the one- and two-argument constructors; setMargins uses it for the dp-to-pixel
     * conversion.
     */
    protected Context context;
    protected List<T> items;
    /**
     * Taken from the width spec in onMeasure and reused by onLayout as the wrap threshold.
     */
    protected int containerWidth;
    /**
     * Pixel spacing; left and right values are both added after every child when the row offset
     * advances, while the first child of each row starts at x = 0.
     */
    protected int itemMarginRight;
    protected int itemMarginLeft;
    /**
     * Pixel gaps added only when a row wraps, so the first row starts at the top with no gap above
     * it.
     */
    protected int rowMarginTop;
    protected int rowMarginBottom;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults are 10dp right spacing and 6dp row top gap; left spacing and bottom gap stay 0
        // until setMargins is called.
        itemMarginRight = ProductDetailUtils.dpToPx(context, 10);
        rowMarginTop = ProductDetailUtils.dpToPx(context, 6);
        items = new ArrayList<>();
    }

    /**
     * @param margin item之间的边距
     */
    public void setMargin(float margin) {
        setMargins(margin, margin, margin, margin);
    }

    /**
     * item 之间的左右上下边距
     */
    public void setMargins(float left, float top, float right, float bottom) {
        // Each argument is in dp and replaces the matching pixel field; no new layout pass is
        // requested here, so the spacing takes effect on the next measure.
        itemMarginLeft = ProductDetailUtils.dpToPx(context, left);
        rowMarginTop = ProductDetailUtils.dpToPx(context, top);
        itemMarginRight = ProductDetailUtils.dpToPx(context, right);
        rowMarginBottom = ProductDetailUtils.dpToPx(context, bottom);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItems(List<T> newItems) {
        // Only the reference is stored; child views stay as they were until rebuildViews is
        // called.
        items = newItems;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 重新创建 item views， 需要手动触发（手动调用该方法）进行重新布局
     */
    public void rebuildViews() {
        // Old children are removed first so repeated calls don't stack duplicates; list order
        // becomes child order and therefore layout order.
        removeAllViews();
        for (T item : items) {
            View view = createItemView(item);
            addView(view);
        }
    }

    /**
     * Called once per item by rebuildViews; the returned view is added as a direct child.
     */
    public abstract View createItemView(T item);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED lets each child report its natural size, so a child wider than the container
        // is not shrunk to fit.
        int childrenHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childrenWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childCount = getChildCount();
        int viewHeight = 0;
        int rowWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childrenWidthMeasureSpec, childrenHeightMeasureSpec);
            // The first child opens the first row and adds its height with no row gap.
            if (i == 0) {
                viewHeight += child.getMeasuredHeight();
                rowWidth = 0;
            } else {
                // Example: container 300 px, children 120 px wide, spacing 30 px; rowWidth goes 0
                // to 150 to 300, and the third child (300 + 120 > 300) wraps. Each wrap adds the
                // wrapping child's height plus both gaps, so a row's height is taken from its
                // first child.
                if (rowWidth + child.getMeasuredWidth() > containerWidth) {
                    viewHeight += rowMarginTop + child.getMeasuredHeight() + rowMarginBottom;
                    rowWidth = 0;
                }
            }
            rowWidth += child.getMeasuredWidth() + itemMarginRight + itemMarginLeft;
        }
        // Width is the spec size whatever the spec mode; height is the summed row heights.
        setMeasuredDimension(containerWidth, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int viewHeight = 0;
        int rowWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same wrap test as onMeasure, using the measured widths and stored containerWidth; a
            // wrapping child goes to the left edge of a new row whose top moves down by that
            // child's own height plus both gaps.
            if (rowWidth + child.getMeasuredWidth() > containerWidth) {
                viewHeight += child.getMeasuredHeight() + rowMarginTop + rowMarginBottom;
                child.layout(0, viewHeight, child.getMeasuredWidth(), viewHeight + child.getMeasuredHeight());
                rowWidth = 0;
            } else {
                // A child that fits sits at the running x offset on the current row top.
                child.layout(rowWidth, viewHeight, rowWidth + child.getMeasuredWidth(), viewHeight + child.getMeasuredHeight());
            }
            rowWidth += child.getMeasuredWidth() + itemMarginRight + itemMarginLeft;
        }
    }

}
