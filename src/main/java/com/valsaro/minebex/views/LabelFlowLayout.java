package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Label rows: children are placed left to right and a new row starts when the next one would pass
 * layoutWidth. Subclasses build the children from dataList in refreshViews, one per item through
 * createView, and measure them (storing the width in layoutWidth).
 */
public abstract class LabelFlowLayout extends ViewGroup {

    /**
     * 间距（像素）
     */
    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int layoutWidth;

    protected List<?> dataList = new ArrayList<>();

    public LabelFlowLayout(Context context) {
        this(context, null);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values are in dp, converted to pixels.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = DisplayUtils.dip2px(getContext(), left);
        marginTop = DisplayUtils.dip2px(getContext(), top);
        marginRight = DisplayUtils.dip2px(getContext(), right);
        marginBottom = DisplayUtils.dip2px(getContext(), bottom);
    }

    /**
     * Only stores the list; notifyDataChanged rebuilds the labels.
     */
    public void setItems(List<?> items) {
        dataList = items;
    }

    public void notifyDataChanged() {
        refreshViews();
    }

    public abstract void refreshViews();

    public abstract View createView(Object tag);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int curX = 0;
        int curY = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The same wrap rule as the subclass's onMeasure, so the rows fit the measured height.
            if (i > 0 && curX + child.getMeasuredWidth() > layoutWidth) {
                curY += child.getMeasuredHeight() + marginTop + marginBottom;
                curX = 0;
            }
            child.layout(curX, curY, curX + child.getMeasuredWidth(), curY + child.getMeasuredHeight());
            curX += child.getMeasuredWidth() + marginLeft + marginRight;
        }
    }
}
