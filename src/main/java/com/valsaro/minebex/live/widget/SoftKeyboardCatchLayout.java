/*
 * Relative layout that reports every size change to its context: when the context implements
 * KeyboardSizeListener it receives the new and old heights, and a line is also printed to standard
 * output.
 */
package com.valsaro.minebex.live.widget;

import android.content.Context;
import android.util.AttributeSet;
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
        super.onSizeChanged(w, h, oldw, oldh);
        System.out.println("LIVE onSizeChanged() h: " + h + " oldh: " + oldh);
        // Only the direct context is checked, so a listener reached through any other object is
        // not notified.
        if (getContext() instanceof KeyboardSizeListener){
            ((KeyboardSizeListener)getContext()).onKeyboardSizeChanged(h, oldh);
        }
    }


    /**
     * Implemented by the hosting context and called from onSizeChanged with the new and previous
     * heights in pixels; the old height is 0 on the first layout.
     */
    public interface KeyboardSizeListener{
        public void onKeyboardSizeChanged(int h, int oldh);
    }
}
