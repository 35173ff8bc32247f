/*
 * Filters touches landing outside the popup's own view. A touch is consumed, with no dismissal,
 * when it falls within the anchor's height just above the popup or beside it. A touch is dismissed
 * when it lands higher than that band or below the popup.
 */
package com.valsaro.minebex.search.view;

import android.view.MotionEvent;
import android.view.View;

final class SortPopupTouchInterceptor implements View.OnTouchListener {

    private SortPopupWindow popupWindow;

    private FilterPopupWindow.DismissListener dismissListener;

    SortPopupTouchInterceptor(SortPopupWindow popupWindow, FilterPopupWindow.DismissListener dismissListener) {
        this.popupWindow = popupWindow;
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the popup view, so a negative y is above it.
        if ((event.getAction() == MotionEvent.ACTION_DOWN)
                && ((x < 0) || (x >= v.getWidth()) || (y < 0) || (y >= v.getHeight()))) {
            // The anchor sits just above the popup, so y values from minus the anchor height up to
            // 0 are on the sort panel. For example, with a 48 px anchor, y = -20 does not dismiss,
            // while y = -60 does.
            if (y < 0 - popupWindow.anchorView.getHeight() || y >= v.getHeight()) {
                dismissListener.onDismiss();
            }
            // Returning true consumes the event, so these outside touches close the popup only
            // through dismissListener.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            if (y < 0 - popupWindow.anchorView.getHeight() || y >= v.getHeight()) {
                dismissListener.onDismiss();
            }
            return true;
        }

        return false;
    }
}
