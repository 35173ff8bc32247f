/*
 * Places child views left to right and starts a new row when the next child would run past the
 * width given by the parent, like words wrapping in a line of text. onMeasure walks the visible
 * children with a running left offset and top, saves the usable width in containerWidth and
 * reports the summed height. onLayout repeats the same walk to place the children, so it relies on
 * containerWidth from the measure pass before it.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

public class WrapLinearLayout extends ViewGroup {

    protected Context context;
    //可放置的容器宽度
    protected int containerWidth;
    /**
     * Gaps in pixels: left and right are both added after each child, and top and bottom are both
     * added when a row wraps.
     */
    protected int marginLeft;
    protected int marginRight;
    protected int marginTop;
    protected int marginBottom;

    public WrapLinearLayout(Context context) {
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this two-argument path sets the 3 dp right and top gaps; the three-argument
        // constructor leaves all four margins at zero.
        marginRight = DisplayUtils.dip2px(context, 3);
        marginTop = DisplayUtils.dip2px(context, 3);
    }

    public void setMargin(float m) {
        setMargins(m, m, m, m);
    }


    /**
     * Takes dp values and stores pixels; it requests no new layout, so new gaps take effect on the
     * next measure pass.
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
        int iWidth = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = iWidth;

        // A child with no positive width or height in its layout params is measured unconstrained,
        // so it takes its natural size.
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int spec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int top = 0;

        int left = 0;


        int count = getChildCount();


        for (int m = 0; m < count; m++) {
            final View child = getChildAt(m);
            if (child.getVisibility() != GONE) {

                LayoutParams lp = child.getLayoutParams();

                int wp = MeasureSpec.getSize(lp.width);
                if (wp > 0) {
                    spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lp.width),
                            MeasureSpec.EXACTLY);
                }

                int hp = MeasureSpec.getSize(lp.height);
                if (hp > 0) {
                    spec2 = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lp.height),
                            MeasureSpec.EXACTLY);
                }
                child.measure(spec, spec2);

                //换行

                if (0 == m) {
                    top += child.getMeasuredHeight();
                    left = 0;
                } else if (child.getMeasuredWidth() + left > iWidth) {//宽度不够的时候换行

                    //如果宽度超过父容器，则认为换行
                    //换行后，左边从0开始
                    left = 0;
                    //换行后，加上换行的空格高度
                    top += child.getMeasuredHeight() + marginTop + marginBottom;

                }
                // Example: container 250 px, children 100 px wide, right gap 3 px, left gap 0.
                // Child 0 leaves left at 103, and child 1 fits (203 ≤ 250) and leaves it at 206.
                // Child 2 would reach 306, so it wraps, top grows by its height plus 3, and left
                // becomes 103.
                left += child.getMeasuredWidth() + marginRight + marginLeft;


            }


        }

        setMeasuredDimension(iWidth, top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int left = 0;
        int top = 0;

        //初始化每个组件位置
        int count = getChildCount();
        for (int m = 0; m < count; m++) {
            final View child = getChildAt(m);
            if (child.getVisibility() != GONE) {
                // Uses the same wrap test as onMeasure against the saved width, so children land
                // in the rows the measured height was built from.
                if (child.getMeasuredWidth() + left > containerWidth) {
                    left = 0;
                    //换行后，加上换行的空格高度
                    top += child.getMeasuredHeight() + marginTop + marginBottom;

                    child.layout(left, top, left + child.getMeasuredWidth()
                            , top + child.getMeasuredHeight());


                    //换行后，左边从0开始
                    left = 0;


                } else {


                    child.layout(left, top, left + child.getMeasuredWidth()
                            , top + child.getMeasuredHeight());

                }

                left += child.getMeasuredWidth() + marginRight + marginLeft;

            }

        }

    }

}
