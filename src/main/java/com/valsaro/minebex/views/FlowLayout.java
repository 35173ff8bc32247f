/*
 * Abstract ViewGroup that lays out one child per item in rows left to right, wrapping to a new row
 * when a child no longer fits the width. Subclasses turn each item into a view through createView,
 * and populateViews rebuilds the children from the list. onMeasure stores the width in
 * containerWidth for onLayout to use. Both passes use the same wrap rule, so measured height and
 * placed rows agree.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowLayout<T> extends ViewGroup {

    /**
     * 间距
     */
    protected int marginLeft;
    /**
     * Gaps in pixels. Left and right are added after each child in a row, and top and bottom are
     * added once per wrapped row.
     */
    protected int marginBottom;
    protected int marginRight;
    protected int marginTop;
    protected int containerWidth;

    protected Context context;
    protected List<T> items;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults are 10dp on the right and 6dp on top, with left and bottom at 0.
        this.marginRight = DisplayUtils.dipToPx(context, 10);
        this.marginTop = DisplayUtils.dipToPx(context, 6);

        items = new ArrayList<>();
    }
    
    /**
     * The value is taken as dp and converted to pixels on all four sides.
     */
    public void setMargin(float px) {
        setMargins(px, px, px, px);
    }
    
    public void setMargins(float left, float top, float right, float bottom) {
    	marginLeft = DisplayUtils.dipToPx(context, left);
    	marginTop = DisplayUtils.dipToPx(context, top);
    	marginRight = DisplayUtils.dipToPx(context, right);
    	marginBottom = DisplayUtils.dipToPx(context, bottom);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置标签
     *
     * @param tags
     */
    public void setItems(List<T> tags) {
        // The list is stored by reference, and children change only when populateViews runs.
        this.items = tags;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 刷新标签列表
     */
    public void populateViews() {
        removeAllViews();
        for (T item : items) {
            addView(createView(item));
        }
    }

    public abstract View createView(T tag);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec as is, while each child is measured unconstrained at its
        // natural size. The height is the first child's height plus, for each wrap, the height of
        // the child that starts the new row plus marginTop and marginBottom.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = sizeWidth;

        int lineWidth = 0;

        int height = 0;


        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                    0, MeasureSpec.UNSPECIFIED));
            if (i == 0) {
                height += child.getMeasuredHeight();
                lineWidth = 0;
            } else if (lineWidth + child.getMeasuredWidth() > sizeWidth) {
                height += child.getMeasuredHeight() + marginTop + marginBottom;
                lineWidth = 0;
            }

            lineWidth += child.getMeasuredWidth() + marginLeft + marginRight;
        }
        setMeasuredDimension(sizeWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int curX = 0;
        int curY = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // Same test as onMeasure. A wrapped child goes to x=0 on the next row, and the first
            // row starts at y=0 with no top margin.
            if (curX + child.getMeasuredWidth() > containerWidth) {
                curY += child.getMeasuredHeight() + marginTop + marginBottom;
                child.layout(0, curY, 0 + child.getMeasuredWidth(), curY + child.getMeasuredHeight());
                curX = 0;
            } else {
                child.layout(curX, curY, curX + child.getMeasuredWidth(), curY + child.getMeasuredHeight());
            }

            curX += marginLeft + marginRight + child.getMeasuredWidth();
        }
    }
}
