/*
 * One tab of TabPageIndicator: a RelativeLayout whose inflated layout must contain the title
 * TextView and the new-tip ImageView that onFinishInflate looks up. It also carries the page index
 * that the indicator's click handler reads back. setTitle and setNewTipVisibility fail unless
 * those views were found first.
 */
package com.valsaro.minebex.member.card.views.tabindicator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

/**
 * TabPageIndicator的item（一个标签项）
 *
 */
public class TabViewChild extends RelativeLayout {
    private TextView titleView;
    private ImageView newTipView;
    /**
     * A value of 0 or less means the width is not capped.
     */
    private int maxWidth;
    public void setMaxTabWidth(int maxTabWidth) {
        maxWidth = maxTabWidth;
    }

    /**
     * Page position this tab stands for, set by the indicator when the tab is added.
     */
    private int index;

    public TabViewChild(Context context) {
        super(context);
    }

    public TabViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.libui_tab_indicator_item_name);
        newTipView = (ImageView) findViewById(R.id.libui_tab_indicator_new_tips);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures a second time at exactly maxWidth when the natural width is wider. For example,
        // a 500 px title with a 432 px cap is forced to 432 px.
        if (maxWidth > 0 && getMeasuredWidth() > maxWidth) {
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public void setTitle(CharSequence text, int currentDrawable) {
        // Empty text leaves the previous title in place, and a drawable id of 0 leaves the left
        // icon unchanged.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
        if (currentDrawable != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(currentDrawable, 0, 0, 0);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setNewTipVisibility(int visibility) {
        newTipView.setVisibility(visibility);
    }

}
