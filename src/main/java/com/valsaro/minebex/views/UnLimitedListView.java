/*
 * Lets the list grow to the full height of all its rows, so any scrolling is left to the container
 * it sits in.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不限高度的 ListView: 按全部条目的高度展开, 自己不滚动, 放在 ScrollView 等可滚动的布局里使用.
 */
public class UnLimitedListView extends ListView {

    public UnLimitedListView(Context context) {
        super(context);
    }

    public UnLimitedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnLimitedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so the size must fit in the remaining
        // 30 bits; shifting MAX_VALUE right by 2 gives the largest size that does.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
