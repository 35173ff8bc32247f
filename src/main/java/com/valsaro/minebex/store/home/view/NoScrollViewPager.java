/*
 * Provides a pager that can be locked against swiping. While mCanScroll is false, both touch hooks
 * report every event as unhandled, so the pager neither takes touches from its children nor pages
 * on drags. Scrolling starts enabled, and setCanScroll can change it at any time.
 */
package com.valsaro.minebex.store.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

/**
 * 可禁止滚动的 ViewPager
 */
public class NoScrollViewPager extends ViewPagerAnalyzer {
    private boolean mCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            // With scrolling off, the && skips the super call entirely. An exception thrown by the
            // base handling is caught, and the event is reported as unhandled.
            result = mCanScroll && super.onInterceptTouchEvent(ev);
        }catch(Exception e) {
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        boolean result = false;

        try {
            // Same gate as in onInterceptTouchEvent: false skips the base handling, and an
            // exception from it also yields false.
            result = mCanScroll && super.onTouchEvent(ev);
        }catch(Exception e){
        }

        return result;
    }
}
