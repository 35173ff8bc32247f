/*
 * A LinearLayout that reports each change of its size to an optional SizeChangedListener, after
 * the default handling has run.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/*
 * 可以监听自身大小变化的layout
 */
public class ResizeLayout extends LinearLayout {
    /**
     * While this is null, size changes are not reported.
     */
    private SizeChangedListener sizeChangedListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(SizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the super call, with the new size first and the old size second.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
