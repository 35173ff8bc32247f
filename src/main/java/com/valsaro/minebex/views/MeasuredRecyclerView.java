/*
 * RecyclerView for nesting in a ScrollView or ListView that measures to its full content height,
 * so all items are laid out and the enclosing container does the scrolling.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自测量高度的RecyclerView，供scrollview与listview嵌套
 */
public class MeasuredRecyclerView extends RecyclerView {
    public MeasuredRecyclerView(Context context) {
        super(context);
    }

    public MeasuredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasuredRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can encode; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
