/*
 * Places children in one row and removes those that would overflow it. onMeasure gives each child
 * its natural width and takes the parent's sizes as its own; onLayout positions children left to
 * right with a 3dp gap.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.DisplayUtils;

public class SpaceCheckLinearLayout extends LinearLayout {
    public SpaceCheckLinearLayout(Context context) {
        super(context);
    }

    public SpaceCheckLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpaceCheckLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        for(int i = 0; i<getChildCount(); i++) {
            View itemView = getChildAt(i);
            // An UNSPECIFIED width lets each child report its natural width, which onLayout
            // compares against the available space.
            measureChild(itemView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        }
        // Spec sizes are used whatever their mode, so an AT_MOST parent spec still gives this view
        // the full offered size.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);

            // The first child that does not fit and all after it are removed
            if (child.getMeasuredWidth() + left > getMeasuredWidth()) {
                // removeViewAt shifts later children down, so index stays fixed and the loop ends
                // once the count shrinks to index.
                while (index < getChildCount()) {
                    removeViewAt(index);
                }
                return;
            }

            // Children sit at top 0 with no padding, gravity or orientation applied.
            child.layout(left, 0, left + child.getMeasuredWidth(),
                    child.getMeasuredHeight());
            // With width 100, children 40 wide and a 9px gap: 0-40, then 49-89, then 98+40 > 100
            // removes the third child.
            left += child.getMeasuredWidth() + DisplayUtils.dip2px(AppGlobals.getApplication(), 3f);
        }
    }
}
