/*
 * RecyclerView that refuses scrolling requested by its children. requestChildRectangleOnScreen
 * returns false, so when a child asks to be brought on screen, for example on gaining focus, the
 * list stays where it is. PullToRefreshNoScrollRecyclerView uses it as its inner list.
 */
package com.valsaro.minebex.forum.base;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

public class NoScrollRecyclerView2 extends RecyclerView {

    public NoScrollRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // 子视图请求显示时不自动滚动
        return false;
    }
}
