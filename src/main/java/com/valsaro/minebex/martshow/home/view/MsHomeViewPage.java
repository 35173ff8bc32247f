/*
 * Provides a ViewPager that, by default, declines to intercept mostly horizontal touch streams so
 * that child views can handle those swipes. The flag set through setNotInterceptHorizontalScroll
 * switches this off and hands every event straight to the parent class. A down event records the
 * start point, move events add up distances, and an up or cancel event ends the tracking.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

public class MsHomeViewPage extends ViewPagerAnalyzer {

    private boolean notInterceptHorizontalScroll;

    public void setNotInterceptHorizontalScroll(boolean canHScroll) {
        notInterceptHorizontalScroll = canHScroll;
    }

    /**
     * Set only in the two-argument constructor; with the protected constructor it stays 0.
     */
    private int touchSlop;
    private int activePointerId;
    private float downX;
    private float downY;
    private float totalDx;
    private float totalDy;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (notInterceptHorizontalScroll) {
                return super.onInterceptTouchEvent(ev);
            }

            //以水平方向为主的滑动不拦截
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    activePointerId = ev.getPointerId(0);
                    // Each down event restarts the totals from the new touch point.
                    totalDx = totalDy = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == -1) {
                        break;
                    }
                    float x = ev.getX();
                    float y = ev.getY();
                    float dx = x - downX;
                    float dy = y - downY;
                    // Each move adds its absolute offset from the down point, not from the
                    // previous move, so the totals grow quickly: moves at 10 px and then 20 px to
                    // the right give a totalDx of 30.
                    totalDx += Math.abs(dx);
                    totalDy += Math.abs(dy);
                    // A stream counts as horizontal once it passes the touch slop and its
                    // horizontal total is more than twice the vertical one; the flag is known to
                    // be false here, so this returns false and the pager does not intercept.
                    if (totalDx > touchSlop && totalDx * 0.5f > totalDy) {
                        return notInterceptHorizontalScroll;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Ends the tracking, so later moves are ignored until the next down event.
                    activePointerId = -1;
                    return false;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any exception while reading the event is printed and treated as no interception.
            ex.printStackTrace();
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    protected MsHomeViewPage() {
        super(null);
    }

    public MsHomeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
