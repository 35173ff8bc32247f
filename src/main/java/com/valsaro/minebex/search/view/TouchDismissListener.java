/*
 * Touch handler that reports dismissal on every touch-down, wherever it lands. It returns false so
 * the touched view still handles the event as usual.
 */
package com.valsaro.minebex.search.view;

import android.view.MotionEvent;
import android.view.View;

public final class TouchDismissListener implements View.OnTouchListener {

    private FilterPopupWindow popup;
    private FilterPopupWindow.DismissListener listener;

    public TouchDismissListener(FilterPopupWindow popup, FilterPopupWindow.DismissListener listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if((event.getAction() == MotionEvent.ACTION_DOWN)){
            listener.onDismiss();
        }
        return false;
    }
}
