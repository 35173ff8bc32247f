/*
 * Drawer layout whose drawers may span the full width, because each constructor zeroes the parent
 * class's minimum drawer margin through reflection. Touch interception keeps running horizontal
 * and vertical totals across the down and move events of one gesture. Horizontal drags are taken
 * over unless they are near the bottom edge. Children cannot switch interception off, and every
 * touch event is consumed.
 */
package com.valsaro.minebex.live.widget;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

import java.lang.reflect.Field;

/**
 * 占满全屏宽的DrawerLayout
 */
public class FillWidthDrawerLayout extends DrawerLayout {

    /**
     * Absolute distances added up since the last ACTION_DOWN, compared to tell a horizontal drag
     * from a vertical one.
     */
    private float totalDx;
    private float totalDy;
    private float lastX;
    private float lastY;

    public FillWidthDrawerLayout(Context context) {
        super(context);
        clearMinDrawerMargin();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMinDrawerMargin();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearMinDrawerMargin();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets DrawerLayout's private minimum margin to 0. If the field is not found or cannot be set,
     * the stack trace is printed and the margin stays as it was.
     */
    private void clearMinDrawerMargin() {
        try {
            Field mMinDrawerMarginField = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            mMinDrawerMarginField.setAccessible(true);
            mMinDrawerMarginField.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // 避免crash代码
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDx = totalDy = 0;
                    lastX = ev.getX();
                    lastY = ev.getY();
                    // The bottom sixth is left to children. With a height of 1200 the cut-off is
                    // 1000, so a down event at y=1100 is not intercepted.
                    if (lastY > getHeight() * 5 / 6f) {
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX();
                    float dy = ev.getY();
                    totalDx += Math.abs(dx - lastX);
                    totalDy += Math.abs(dy - lastY);
                    // Intercepts once the horizontal total is larger than the vertical total. The
                    // last point is not updated in that case.
                    if (totalDx > totalDy && lastY < getHeight() * 5 / 6f) {
                        return true;
                    }
                    lastX = dx;
                    lastY = dy;
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return intercept;
    }

    /**
     * Ignoring the request stops children from blocking this layout's interception.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        // Returns true even when the parent class throws, so every event sent here is consumed.
        return true;

    }
}
