package com.valsaro.minebex.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * Layout that places its children in rows from left to right and starts a new row
 * when a child no longer fits into the measured width of this view group.
 */
public class WrapLinearLayout extends ViewGroup {
    protected Context context;

    /** Width available for a row, taken from the last measure pass */
    protected int maxWidth;

    /** Margins of each child */
    protected int marginRight, marginTop, marginBottom, marginLeft;

    public WrapLinearLayout(Context context) {
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        marginRight = DisplayUtils.dip2px(context, 4f);
        marginTop = DisplayUtils.dip2px(context, 4f);

    }

    /**
     * Set margin of all direction in <b>dp</b> unit
     *
     * @param margin
     */
    public void setMargin(float margin) {
        setMargins(margin, margin, margin, margin);
    }

    /**
     * Set margins of all direction in <b>dp</b> unit
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = DisplayUtils.dip2px(context, left);
        marginTop = DisplayUtils.dip2px(context, top);
        marginRight = DisplayUtils.dip2px(context, right);
        marginBottom = DisplayUtils.dip2px(context, bottom);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        maxWidth = mWidth;
        int cWidth = 0;
        int cHeight = 0;

        int cWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int cHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams cParams = child.getLayoutParams();
            if (MeasureSpec.getSize(cParams.width) > 0) {
                cWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(cParams.width), MeasureSpec.EXACTLY);
            }
            if (MeasureSpec.getSize(cParams.height) > 0) {
                cHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(cParams.height), MeasureSpec.EXACTLY);
            }
            child.measure(cWidthSpec, cHeightSpec);

            if (i == 0) {
                cHeight += child.getMeasuredHeight();
            } else if (cWidth + child.getMeasuredWidth() > mWidth) {
                cHeight += child.getMeasuredHeight() + marginTop + marginBottom;
                cWidth = 0;
            }
            cWidth += child.getMeasuredWidth() + marginRight + marginLeft;
        }

        setMeasuredDimension(mWidth, cHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int rowWidth = DisplayUtils.dip2px(context, 4f) * 2 + DisplayUtils.dip2px(context, 106f) * 3;
        int startLeft = (getMeasuredWidth() - rowWidth) / 2;
        //  左=（父亲宽度-(三个宽度+两个内padding)）/2 前提是三等分
        int cWidth = startLeft;
        int cHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            /**
             * cWidth child的left和right
             * cHeight child的top和bottom
             *
             * if 当右侧超过屏幕（显示不下）时 换行处理 left处理为startLeft right left+childWidth top放心在上一个child底部 + 内padding
             */
            if (cWidth + child.getMeasuredWidth() > maxWidth) {
                cHeight += child.getMeasuredHeight() + marginTop + marginBottom;

                child.layout(startLeft, cHeight, startLeft + child.getMeasuredWidth(), cHeight + child.getMeasuredHeight());
                cWidth = startLeft;
            } else {
                child.layout(cWidth, cHeight, cWidth + child.getMeasuredWidth(), cHeight + child.getMeasuredHeight());
            }
            cWidth += child.getMeasuredWidth() + marginRight + marginLeft;
        }
    }
}
