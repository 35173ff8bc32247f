/*
 * A ViewPager whose paging can be switched off through setCanScroll, in which case it neither
 * intercepts nor handles touches; it also swallows exceptions thrown while dispatching touches.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.HackyViewPager;

public class AdViewPager extends HackyViewPager {

    private boolean mCanScroll = true;

    public AdViewPager(Context context){
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float preX = 0.0f;
        float preY = 0.0f;
        float currentX = 0.0f;
        float currentY = 0.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                currentY = event.getY();
                break;
            default:
                break;
        }
        // When the vertical distance computed from this event exceeds the horizontal one, the
        // parent is told not to intercept the rest of the gesture.
        if (Math.abs(currentY - preY) > Math.abs(currentX - preX)) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean able = true;
        // Any exception from the superclass dispatch is dropped and the event is reported as
        // consumed.
        try {
            able = super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return able;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With scrolling disabled both touch methods return false, so the pager never changes page
        // by touch.
        return mCanScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mCanScroll && super.onTouchEvent(event);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }
}
