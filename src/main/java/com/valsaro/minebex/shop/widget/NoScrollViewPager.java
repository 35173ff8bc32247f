/*
 * Adds a touch switch to the analysing pager. While scrollEnabled is false, both touch hooks
 * return false without asking the pager, so drags neither get intercepted nor turn pages.
 * setCanScroll can flip the switch at any time.
 */
package com.valsaro.minebex.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

/**
 * 不可滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPagerAnalyzer {

    /**
     * Starts true in both constructors, so a new pager pages by touch until setCanScroll(false) is
     * called.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
        scrollEnabled = true;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;

    }

    /**
     * 设置能否可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // An exception from the pager's own handling is swallowed and reported as an unhandled
        // event, the same false that is returned when scrolling is off.
        try {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(arg0);
            }
        } catch (Exception e) {
        }
        return false;

    }


    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        try {
            if (scrollEnabled) {
                return super.onTouchEvent(arg0);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
