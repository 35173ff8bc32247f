/*
 * Each constructor calls disableMinDrawerMargin after the superclass constructor has set its own
 * margin, so the zero written by reflection replaces it. Touch handling is also relaxed: anything
 * thrown during interception is caught and counted as not intercepting, and onTouchEvent reports
 * every event as handled.
 */
package com.valsaro.minebex.family.widget;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.reflect.Field;

/**
 * DrawerLayout whose drawer may fill the whole width:
 * the superclass's mMinDrawerMargin is set to 0 by reflection.
 */
public class FamilyFillWidthDrawerLayout extends DrawerLayout{
    public FamilyFillWidthDrawerLayout(Context context) {
        super(context);
        disableMinDrawerMargin();
    }

    public FamilyFillWidthDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableMinDrawerMargin();
    }

    public FamilyFillWidthDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableMinDrawerMargin();
    }

    private void disableMinDrawerMargin(){
        try {
            // getSuperclass resolves to DrawerLayout only while this exact class is instantiated;
            // a subclass would search this class instead and end in the NoSuchFieldException
            // branch.
            Field mMinDrawerMarginField = getClass().getSuperclass().getDeclaredField("mMinDrawerMargin");
            mMinDrawerMarginField.setAccessible(true);
            // If the field is missing or inaccessible, the exception is printed and the drawer
            // keeps its default margin.
            mMinDrawerMarginField.setInt(this, 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // anything thrown by the superclass is swallowed
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();

        }
        // A failed interception returns false, which leaves the gesture with the child views.
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs so drawer dragging and closing work, but the result is ignored.
        super.onTouchEvent(event);
        // always consume the event
        return true;
    }
}
