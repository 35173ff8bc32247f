/*
 * A GridView that measures itself to its full content height and never scrolls on its own: it
 * swallows move events, and it neither intercepts nor consumes touches.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的GridView
 */
public class NoScrollGridview extends GridView {
    // 若正在测量中，则不拦截滑动事件
    public boolean isMeasuring;

    public NoScrollGridview(Context context) {
        this(context, null);
    }

    public NoScrollGridview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are reported as handled without being dispatched, so neither the grid nor
        // its children see drags; other actions go through the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false whether or not a measure is in progress, so the grid never takes events
        // away from its children.
        if (isMeasuring) {
            return false;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves every event unconsumed, so it goes back to the parent.
        if (isMeasuring) {
            return false;
        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag set in onMeasure is cleared once layout begins.
        isMeasuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the grid measure all of its rows. Shifting right
        // by 2 keeps the size inside the bits that MeasureSpec reserves for sizes.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // 设置为true，onInterceptTouchEvent和onTouchEvent不拦截事件
        isMeasuring = true;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
