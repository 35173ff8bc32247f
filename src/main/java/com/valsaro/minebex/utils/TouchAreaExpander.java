/*
 * A Runnable that widens a view's touch area. It installs a TouchDelegate on the view's parent,
 * using the view's hit rectangle grown by the given margins.
 */
package com.valsaro.minebex.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaExpander implements Runnable {
    private View view;
    private int top;
    private int bottom;
    private int left;
    private int right;

    public TouchAreaExpander(View view, int top, int bottom, int left, int right) {
        this.view = view;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }

    @Override
    public final void run() {
        Rect rect = new Rect();
        this.view.setEnabled(true);
        // getHitRect gives the laid-out position in parent coordinates, so this has to run after
        // layout; before layout the rectangle is empty. With margins of 20, (10,10,50,50) becomes
        // (-10,-10,70,70).
        this.view.getHitRect(rect);
        rect.top -= this.top;
        rect.bottom += this.bottom;
        rect.left -= this.left;
        rect.right += this.right;
        TouchDelegate touchDelegate = new TouchDelegate(rect, this.view);
        // A parent holds one delegate, so this replaces any earlier one. Parents that are not
        // Views are skipped.
        if (View.class.isInstance(this.view.getParent())) {
            ((View)this.view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
