/*
 * A DrawerLayout whose drawer can open to the full width and which consumes every touch it
 * receives. Each constructor zeroes the superclass's private minimum drawer margin by reflection
 * right after the superclass constructor runs, and errors thrown during touch interception are
 * swallowed.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * 用于给DrawerLayout填充宽度的子类
 */
public class FillWidthDrawerLayout extends DrawerLayout {

    public FillWidthDrawerLayout(Context context) {
        super(context);
        clearMinDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearMinDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearMinDrawerMargin();
    }

    /**
     * 要求DrawerLayout的SlideMenu至少保留的边距。
     */
    private void clearMinDrawerMargin() {
        try {
            // getSuperclass() is DrawerLayout only when the runtime class is exactly this one; a
            // further subclass makes the lookup throw NoSuchFieldException, which is logged and
            // leaves the margin unchanged.
            Field lposMinMargin = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            lposMinMargin.setAccessible(true);
            lposMinMargin.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any Throwable from DrawerLayout's interception is logged and treated as not
        // intercepting, so the event goes on to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true whatever the superclass decided, so the layout keeps receiving the rest of
        // each gesture and touches do not fall through to views behind it.
        super.onTouchEvent(event);
        return true;
    }
}
