/*
 * Extends LinearLayout so that every change of its size is passed on to one optional listener,
 * with the new and previous width and height.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

public class ResizeLayout extends LinearLayout {

    public ResizeLayout(Context context) {
        super(context);
        Class<Hack> hackClass = Hack.class;
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Class<Hack> hackClass = Hack.class;
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Holds at most one listener; each setListener call replaces it, and setting null stops the
     * notifications.
     */
    private ResizeListener listener;

    public void setListener(ResizeListener l) {
        this.listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass handler runs first, so the layout's own size handling is finished before
        // the listener is told.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Sizes are in pixels as Android's View.onSizeChanged gives them; oldw and oldh are 0 the
     * first time the view gets a size.
     */
    public interface ResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
