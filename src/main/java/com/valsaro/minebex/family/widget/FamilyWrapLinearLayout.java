/*
 * onMeasure measures each visible child, totals the height of every row it opens, and stores the
 * offered width in availableWidth. onLayout then reads availableWidth to place the children in
 * rows, so it depends on a measure pass having run first. Margins given in dp are converted by
 * setMargins and added as gaps around each child.
 */
package com.valsaro.minebex.family.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.UiUtils;

/**
 * 从左到右排列子控件，一行放不下时换到下一行。
 */

public class FamilyWrapLinearLayout extends ViewGroup {
    /**
     * Width from the most recent onMeasure spec; onLayout's wrap test compares against it.
     */
    protected int availableWidth;
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;
    /**
     * Assigned only by the two-argument constructor, the one XML inflation calls; setMargins
     * converts dp through it.
     */
    protected Context context;

    public FamilyWrapLinearLayout(Context context) {
        this(context, null);
    }

    public FamilyWrapLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FamilyWrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults are 3dp on the right and top; left and bottom start at 0.
        marginRight = UiUtils.dpToPx(context, 3);
        marginTop = UiUtils.dpToPx(context, 3);
    }

    /**
     * Applies one dp value to all four sides, so 4 gives 4dp gaps on every side.
     */
    public void setMargin(float margin) {
        setMargins(margin, margin, margin, margin);
    }

    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = UiUtils.dpToPx(context, left);
        marginTop = UiUtils.dpToPx(context, top);
        marginRight = UiUtils.dpToPx(context, right);
        marginBottom = UiUtils.dpToPx(context, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        availableWidth = MeasureSpec.getSize(widthMeasureSpec);

        int spec_width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int spec_height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int childCount = getChildCount();
        int maxHeight = 0;   // the total height of all lines
        int widthUsed = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = child.getLayoutParams();

                // getSize strips the two mode bits from the layout value; any result above zero
                // makes the spec EXACTLY that many pixels.
                int childWidth = MeasureSpec.getSize(lp.width);
                int childHeight = MeasureSpec.getSize(lp.height);
                if (childWidth > 0) {
                    spec_width = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                }
                if (childHeight > 0) {
                    spec_height = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                }

                // measure it
                child.measure(spec_width, spec_height);

                // The first child opens the first row and adds only its own height; each later row
                // adds its first child's height plus the top and bottom margins. With maxWidth
                // 300, children 120 wide and margins 0 left and 3 right, widthUsed runs 123, then
                // 246, and the third child (120 + 246 = 366) starts a new row.
                if (i == 0) {
                    maxHeight += child.getMeasuredHeight();
                    widthUsed = 0;
                } else if (child.getMeasuredWidth() + widthUsed > maxWidth) { // next line
                    int hu = child.getMeasuredHeight() + marginTop + marginBottom;
                    maxHeight += hu;
                    // init
                    widthUsed = 0;
                }
                // Every child uses its width plus its left and right margins, including the last
                // child in a row.
                widthUsed += child.getMeasuredWidth() + marginRight + marginLeft;
            }
        }
        // The width always equals the spec size whatever its mode; the height is the sum of the
        // rows.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int usedWidth = 0;  // the width we had used
        int top = 0;  // the top offset of each line

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                // The same overflow test as in onMeasure, but against availableWidth; a child that
                // wraps starts at x 0, on a top moved down by its own height plus the vertical
                // margins.
                if ((usedWidth + child.getMeasuredWidth()) > availableWidth) {
                    top = top + child.getMeasuredHeight() + marginTop + marginBottom;
                    child.layout(0, top,
                            child.getMeasuredWidth(),
                            top + child.getMeasuredHeight());
                    // reset the usedWidth
                    usedWidth = 0;
                } else {
                    child.layout(usedWidth, top,
                            usedWidth + child.getMeasuredWidth(),
                            top + child.getMeasuredHeight());
                }

                // After a wrap, usedWidth restarts from this child's width and margins, so the
                // next child follows it on the new row.
                usedWidth += child.getMeasuredWidth() + marginRight + marginLeft;
            }
        }

    }

}
