/*
 * Lays out item views left to right in rows, starting a new row when the next child would pass the
 * width given by the parent. Subclasses build each child from an item through createItemView;
 * setItems only stores the list, and populateViews must run afterwards to rebuild the children.
 * onLayout reuses the width recorded in onMeasure, so it relies on a measure pass having run
 * first.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.pdtdetail.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DetailFlowLayout<T> extends ViewGroup {

    private List<T> mItems;
    private Context mContext;

    protected int mAvailableWidth;
    protected int mHorizontalSpacing;
    protected int mVerticalSpacing;
    protected int mHorizontalMargin;
    protected int mVerticalMargin;

    public DetailFlowLayout(Context context) {
        this(context, null);
    }

    public DetailFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Defaults are 10dp between children in a row and 6dp between rows until setMargin changes
        // them.
        mHorizontalSpacing = UiUtils.dpToPx(context, 10);
        mVerticalSpacing = UiUtils.dpToPx(context, 6);
        mItems = new ArrayList<>();
    }

    public DetailFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<T> items) {
        // Keeps the given list itself; the children are not rebuilt here.
        mItems = items;
    }

    public List<T> getItems() {
        return mItems;
    }

    public final void populateViews() {
        // Clears old children first, so repeated calls rebuild the children rather than append to
        // them.
        removeAllViews();
        for (T item : mItems) {
            addView(createItemView(item));
        }
    }

    public abstract View createItemView(T item);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Unbounded specs let each child take its natural size, even one wider than the row.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int lineTotalWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // A later child wraps when the row's used width plus its own width exceeds the
            // available width: with width 300, 100-wide children and spacing 10, two children use
            // 220, the third would reach 320, so it opens a new row and adds its height plus the
            // vertical gaps.
            if (i == 0) {
                totalHeight += child.getMeasuredHeight();
            } else if (lineTotalWidth + child.getMeasuredWidth() > mAvailableWidth) {
                totalHeight += child.getMeasuredHeight() + mVerticalSpacing + mVerticalMargin;
                lineTotalWidth = 0;
            }
            lineTotalWidth += child.getMeasuredWidth() + mHorizontalSpacing + mHorizontalMargin;
        }
        // Width is always the full spec size; height is the sum of the rows.
        int myWidth = mAvailableWidth;
        int myHeight = totalHeight;
        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int x = 0;
        int y = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the same wrap test as onMeasure; each new row moves down by the height of the
            // child that opens it.
            if (x + child.getMeasuredWidth() > mAvailableWidth) {
                //换行
                y = y + child.getMeasuredHeight() + mVerticalSpacing + mVerticalMargin;
                child.layout(0, y, 0 + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                x = 0;
            } else {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x = x + child.getMeasuredWidth() + mHorizontalSpacing + mHorizontalMargin;
        }
    }

    /**
     * Applies one dp value to all four gaps.
     */
    public void setMargin(float margin) {
        mHorizontalMargin = UiUtils.dpToPx(mContext, margin);
        mVerticalSpacing = UiUtils.dpToPx(mContext, margin);
        mHorizontalSpacing = UiUtils.dpToPx(mContext, margin);
        mVerticalMargin = UiUtils.dpToPx(mContext, margin);
    }

}
