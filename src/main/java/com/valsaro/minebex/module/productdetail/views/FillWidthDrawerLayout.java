/*
 * A DrawerLayout whose drawer can span the full width. Each constructor uses reflection to set
 * DrawerLayout's private mMinDrawerMargin field to 0, which otherwise keeps a strip of content
 * beside an open drawer. Touch interception catches any Throwable from DrawerLayout and then
 * reports false. onTouchEvent passes every event to DrawerLayout and always reports it as
 * consumed.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

public class FillWidthDrawerLayout extends DrawerLayout {

    public FillWidthDrawerLayout(Context context) {
        super(context);
        removeMinDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeMinDrawerMargin();
    }

    public FillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        removeMinDrawerMargin();
    }

    private void removeMinDrawerMargin() {
        try {
            // The lookup starts from the runtime class's superclass, which for this class is
            // DrawerLayout. If the field is not found, the exception is only printed and the
            // default margin stays.
            Field field = getClass().getSuperclass()
                    .getDeclaredField("mMinDrawerMargin");
            field.setAccessible(true);
            field.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starting at false means a failing super call leaves the event unintercepted.
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view even when DrawerLayout
        // does not consume it.
        return true;
    }
}
