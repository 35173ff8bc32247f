/*
 * Lays out child views left to right and wraps to a new row when the next child would run past the
 * width the parent allows. Subclasses turn each list item into a child view through
 * createItemView, and refreshItems rebuilds all children from the list, so setItems alone changes
 * nothing on screen. Both onMeasure and onLayout walk the children and break a row when the
 * running row width plus the next child's width exceeds contentWidth. onMeasure sets contentWidth,
 * so a layout pass relies on a measure pass having run first.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFlowLayout<T> extends ViewGroup {
    protected Context context;
    /**
     * Source for refreshItems. setItems stores the caller's list reference as given.
     */
    protected List<T> items;
    /**
     * Margins are in pixels. Left and right are both added after every child, and top and bottom
     * are both added at each row break. The two-argument constructor sets right to 10 dp and top
     * to 6 dp, and the other two stay 0.
     */
    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginTop;
    protected int mMarginBottom;
    /**
     * Set from the parent's measure spec in onMeasure and read again in onLayout to decide where
     * rows break.
     */
    protected int contentWidth;

    public BaseFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Called once per item by refreshItems, and the returned view is appended as a child in list
     * order.
     */
    public abstract View createItemView(T t);

    public void setMargin(float margin) {
        setMargins(margin, margin, margin, margin);
    }

    /**
     * Values are in dp and are converted to pixels here. They apply from the next measure and
     * layout pass, which this method does not request.
     */
    public void setMargins(float left, float top, float right, float bottom) {
        mMarginLeft = DisplayUtils.dpToPx(context, left);
        mMarginTop = DisplayUtils.dpToPx(context, top);
        mMarginRight = DisplayUtils.dpToPx(context, right);
        mMarginBottom = DisplayUtils.dpToPx(context, bottom);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mMarginRight = DisplayUtils.dpToPx(context, 10);
        mMarginTop = DisplayUtils.dpToPx(context, 6);
        items = new ArrayList<T>();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Removes every child and creates one per item. An empty list leaves no children and a
     * measured height of 0.
     */
    public void refreshItems() {
        removeAllViews();
        for (T t : items) {

            addView(createItemView(t));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured with no constraint, so each reports its natural size. A child
        // wider than the row is not shrunk.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        final int count = getChildCount();
        int curWidth = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View childV = getChildAt(i);

            if (childV.getVisibility() == View.GONE) {
                continue;
            }
            childV.measure(childWidthSpec, childHeightSpec);
            // The first row's height comes from the first child. Each later row adds the height of
            // the child that starts it, plus the top and bottom margins. Example with 100px-wide,
            // 40px-tall children, right margin 10, top 6 and width 250: child 1 gives height 40
            // and curWidth 110. Child 2 fits (210 ≤ 250), so curWidth becomes 220. Child 3 wraps
            // (320 > 250), so height becomes 86.
            if (i == 0) {
                height += childV.getMeasuredHeight();
                curWidth = 0;
            } else if (childV.getMeasuredWidth() + curWidth > contentWidth) {
                height += childV.getMeasuredHeight() + mMarginTop + mMarginBottom;
                curWidth = 0;
            }
            // Margins are added only after the fit test, so the last child in a row needs no room
            // for a trailing margin.
            curWidth += childV.getMeasuredWidth() + mMarginRight + mMarginLeft;
        }

        // The width reported is always the full spec size, not the width of the widest row.
        setMeasuredDimension(contentWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int curW = 0;
        int curH = 0;
        for (int i = 0; i < count; i++) {
            View childV = getChildAt(i);

            if (childV.getVisibility() == View.GONE) {
                continue;
            }

            // The new row starts at x 0 and moves down by the wrapping child's height plus the
            // vertical margins, the same amount onMeasure added for that row.
            if (curW + childV.getMeasuredWidth() > contentWidth) {
                curW = 0;
                curH += childV.getMeasuredHeight() + mMarginTop + mMarginBottom;
                childV.layout(curW, curH, curW + childV.getMeasuredWidth(), curH + childV.getMeasuredHeight());
            } else {
                childV.layout(curW, curH, curW + childV.getMeasuredWidth(), curH + childV.getMeasuredHeight());
            }

            // Advances past the child and both horizontal margins, matching the width step used in
            // onMeasure.
            curW += childV.getMeasuredWidth() + mMarginRight + mMarginLeft;
        }
    }

}
