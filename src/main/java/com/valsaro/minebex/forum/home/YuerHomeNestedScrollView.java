/*
 * A NestedScrollView whose touch scrolling can be switched off with setScrollEnabled. The flag
 * gates both interception and handling of touch events, and only these two touch paths are
 * overridden.
 */
package com.valsaro.minebex.forum.home;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁用滚动的NestedScrollView
 *
 */
public class YuerHomeNestedScrollView extends NestedScrollView {
    private boolean scrollEnabled = true;//是否接受事件
    public YuerHomeNestedScrollView(Context context) {
        super(context);
    }

    public YuerHomeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuerHomeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super is still called before the flag is checked, so the view keeps its drag tracking
        // while disabled and the flag only vetoes the result.
        return super.onInterceptTouchEvent(ev) && scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Here the flag is checked first, so a disabled view never passes the event to
        // NestedScrollView and returns false as not consumed.
        return scrollEnabled && super.onTouchEvent(ev);
    }

    /**
     * 设置是否可以滚动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
