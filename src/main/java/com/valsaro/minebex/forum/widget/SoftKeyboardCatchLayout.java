/*
 * A RelativeLayout that calls onKeyboardShow on its hosting Context each time the layout's height
 * grows, but only when that Context implements KeyboardShowListener. The listener is looked up on
 * every size change rather than stored, so there is no registration step.
 */
package com.valsaro.minebex.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SoftKeyboardCatchLayout extends RelativeLayout {

    public SoftKeyboardCatchLayout(Context context) {
        super(context);
    }

    public SoftKeyboardCatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardCatchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only growth counts: a change from 1200 to 1600 px fires the callback and a shrink does
        // not. The first layout, where oldh is 0, also fires it.
        if (h > oldh && getContext() instanceof KeyboardShowListener) {
            ((KeyboardShowListener) getContext()).onKeyboardShow();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface KeyboardShowListener {
        void onKeyboardShow();
    }
}
