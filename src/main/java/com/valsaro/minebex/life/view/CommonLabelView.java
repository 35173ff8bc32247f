/*
 * Lays out a flow of fixed-height labels, one child per item of dataList, wrapping to a new row
 * when a label would pass the available width. refreshViews rebuilds the children through the
 * ViewBinder given to setBindViewCallBack, and onMeasure adds up the rows to get the total height.
 * The binder must be set before refreshViews runs on a non-empty list, because createView calls it
 * directly.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.LabelFlowLayout;

import java.util.Iterator;

public class CommonLabelView<T> extends LabelFlowLayout {

    private int labelHeight;
    private ViewBinder<T> viewBinder;

    public CommonLabelView(Context context) {
        this(context, null);
    }

    public CommonLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMargins(0, 12, 12, 0); //默认值
    }


    @Override
    public void refreshViews() {
        // Label height is only set here, so children measured before the first refresh get an
        // exact height of 0.
        labelHeight = DisplayUtils.dip2px(getContext(), 28);
        removeAllViews();
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        } else {
            Iterator iterator = dataList.iterator();
            while (iterator.hasNext()) {
                T entity = (T) iterator.next();
                View childView = createView(entity);
                addView(childView);
            }
        }
    }

    @Override
    public View createView(Object tag) {
        return viewBinder.createView((T) tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        layoutWidth = totalWidth;

        int childWidthSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY);

        // Worked example: width 300, labels 100 wide, left plus right margin 12. The first label
        // sets currentY to the label height and currentX to 112. The second fits (212 ≤ 300), so
        // currentX becomes 224. The third would reach 324, so a row is added and currentX restarts
        // at 112.
        int currentX = 0;
        int currentY = 0;
        View childView;
        int childCount = getChildCount();

        int i = 0;
        for (i = 0; i < childCount; i++) {
            childView = getChildAt(i);
            childView.measure(childWidthSpec, childHeightSpec);
            if (i == 0) { //第一个view
                currentY += childView.getMeasuredHeight();
                currentX = 0;
            } else { //超过前一个view的长度需要另起一行
                // The fit test uses only the new label's width, not its margins.
                if (currentX + childView.getMeasuredWidth() > totalWidth) {
                    currentY += childView.getMeasuredHeight() + marginBottom + marginTop;
                    currentX = 0;
                }
            }
            currentX += childView.getMeasuredWidth() + marginRight + marginLeft;
        }

        setMeasuredDimension(totalWidth, currentY);
    }

    public void setBindViewCallBack(ViewBinder<T> binder) {
        viewBinder = binder;
    }

    public interface ViewBinder<T> {
        View createView(T entity);
    }
}
