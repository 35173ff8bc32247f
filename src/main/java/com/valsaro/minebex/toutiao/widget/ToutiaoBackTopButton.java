/*
 * Gives outside code a public way to run the parent button's onScrollDown handler by calling it
 * through reflection. The method is looked up on the direct superclass of the runtime class, so
 * the call works only when that class itself declares onScrollDown.
 */
package com.valsaro.minebex.toutiao.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.views.BackToTopButton;

import java.lang.reflect.Method;

public class ToutiaoBackTopButton extends BackToTopButton {

    public ToutiaoBackTopButton(Context context) {
        super(context);
    }

    public ToutiaoBackTopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void triggerScrollDown() {
        // onScrollDown is not accessible from here, so it is invoked via reflection
        try {
            // getDeclaredMethod matches only a no-argument method declared on that exact class,
            // not an inherited one.
            Method method = this.getClass().getSuperclass().getDeclaredMethod("onScrollDown");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
