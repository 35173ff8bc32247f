/*
 * ViewPager that catches any exception from the base class's touch interception or handling,
 * prints its stack trace, and reports the event as neither intercepted nor consumed.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {//吞掉父类抛出的异常
            e.printStackTrace();
        }
        // False after a failure leaves the gesture with the child views instead of the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {//吞掉父类抛出的异常
            e.printStackTrace();
        }
        // False after a failure marks the event as unconsumed by the pager.
        return false;
    }
}
