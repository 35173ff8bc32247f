/*
 * Touch handler for the popup content that reports dismissal for touches outside it, except for
 * touches in a strip directly above it that is as tall as the anchor. Such touches are consumed
 * without dismissing.
 */
package com.valsaro.minebex.search.view;

import android.view.MotionEvent;
import android.view.View;

public final class OutsideTouchListener implements View.OnTouchListener {

    private FilterPopupWindow popup;
    private FilterPopupWindow.DismissListener listener;

    public OutsideTouchListener(FilterPopupWindow popup, FilterPopupWindow.DismissListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v
                .getHeight()))) {
            // y is measured from the view's top. With an anchor 120 px tall, a touch at y = -50 is
            // consumed without dismissing and one at y = -200 dismisses. Touches below the view
            // also dismiss.
            if(y < 0 - popup.anchorView.getHeight() || y >= v.getHeight()) {
                listener.onDismiss();
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if(y < 0 - popup.anchorView.getHeight() || y >= v.getHeight()) {
                listener.onDismiss();
            }
            return true;
        } else {
            return false;
        }
    }
}
