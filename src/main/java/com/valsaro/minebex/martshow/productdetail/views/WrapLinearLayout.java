/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the available width. onMeasure and onLayout walk the children with the same wrap rule.
 * onMeasure saves the width that onLayout reuses, and all gaps come from the spacing fields,
 * converted from dp to pixels.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

public class WrapLinearLayout extends ViewGroup {

    /**
     * Width from the last onMeasure call; onLayout uses it to decide where to wrap.
     */
    protected int measuredWidth;

    protected int horizontalSpacing;
    protected int verticalSpacing;

    protected int marginRight;
    protected int marginBottom;

    protected Context context;

    public WrapLinearLayout(Context context) {
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        horizontalSpacing = DisplayUtils.dpToPx(context, 3.0f);
        verticalSpacing = DisplayUtils.dpToPx(context, 3.0f);
    }

    /**
     * Uses the same dp value for the right margin, both spacings and the bottom margin.
     */
    public void setMargin(float margin) {
        float rightWapper = margin;
        float verticalWapper = margin;
        float horizontalWapper = margin;
        float bottomWapper = margin;
        setSpacing(rightWapper, verticalWapper, horizontalWapper, bottomWapper);
    }

    /**
     * The gap between neighbors is horizontalSpacing plus marginRight, and the gap between rows is
     * verticalSpacing plus marginBottom.
     */
    public void setSpacing(float rightWapper, float verticalWapper, float horizontalWapper, float bottomWapper) {
        marginRight = DisplayUtils.dpToPx(context, rightWapper);
        verticalSpacing = DisplayUtils.dpToPx(context, verticalWapper);
        horizontalSpacing = DisplayUtils.dpToPx(context, horizontalWapper);
        marginBottom = DisplayUtils.dpToPx(context, bottomWapper);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredWidth = w;
        int lineFixedGap = 0;//此行的宽度
        int totalHeight = 0;
        // Children are measured without limits unless their layout params give a positive size,
        // which is then used exactly.
        int unSpecifiedParamSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childWidthLimitSpec = unSpecifiedParamSpec;
        int childHeightLimitSpec = unSpecifiedParamSpec;

        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;
            LayoutParams lp = child.getLayoutParams();
            if (View.MeasureSpec.getSize(lp.width) > 0) {
                childWidthLimitSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(lp.width),
                        View.MeasureSpec.EXACTLY);
            }
            if (View.MeasureSpec.getSize(lp.height) > 0) {
                childHeightLimitSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(lp.height),
                        View.MeasureSpec.EXACTLY);
            }
            child.measure(childWidthLimitSpec, childHeightLimitSpec);
            //判断是否换行
            if (i == 0) {
                totalHeight += child.getMeasuredHeight();
                lineFixedGap = 0;
            } else {
                // For example, with w 300, a gap of 10 and three children 120 wide and 40 tall,
                // the running widths are 130 and 260. The third child would reach 380, which is
                // over 300, so it wraps and the height becomes 40 + 40 + 10 = 90.
                if (child.getMeasuredWidth() + lineFixedGap > w) {
                    //换行 记录高度
                    totalHeight += child.getMeasuredHeight() + verticalSpacing + marginBottom;
                    lineFixedGap = 0;
                }
            }
            lineFixedGap += child.getMeasuredWidth() + horizontalSpacing + marginRight;
        }

        // The width is always the full spec size. The height counts only rows, with each wrapped
        // row adding the height of the child that starts it plus the row gap.
        setMeasuredDimension(w, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int w;
        int h = 0;
        int lineFixedGap = 0;//此行的宽度
        View child;
        for (int j = 0; j < count; j++) {
            child = getChildAt(j);
            if (child.getVisibility() == View.GONE)
                continue;
            w = child.getMeasuredWidth();
            // h is the top of the current row. On a wrap it moves down by the new row's first
            // child height plus the row gap, matching the height counted in onMeasure.
            if (lineFixedGap + w > measuredWidth) {
                //换行
                //记录高度
                h += child.getMeasuredHeight() + verticalSpacing + marginBottom;
                lineFixedGap = 0;
                child.layout(lineFixedGap, h, lineFixedGap + w, h + child.getMeasuredHeight());
            } else {
                child.layout(lineFixedGap, h, lineFixedGap + w, h + child.getMeasuredHeight());
            }
            lineFixedGap += w + horizontalSpacing + marginRight;
        }
    }
}
