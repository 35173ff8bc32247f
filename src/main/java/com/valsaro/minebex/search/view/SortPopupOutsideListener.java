/*
 * Dismisses the sort popup through the shared dismiss callback when a press reaches this touch
 * listener on the anchor view. It always returns false, so the touch still goes on to normal click
 * handling.
 */
package com.valsaro.minebex.search.view;

import android.view.MotionEvent;
import android.view.View;

final class SortPopupOutsideListener implements View.OnTouchListener {

    private SortPopupWindow popupWindow;
    private FilterPopupWindow.DismissListener dismissListener;


    SortPopupOutsideListener(SortPopupWindow popupWindow, FilterPopupWindow.DismissListener dismissListener) {
        this.popupWindow = popupWindow;
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press dismisses; the move and up events of the same gesture are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissListener.onDismiss();

            return false;
        } else {

            return false;
        }
    }
}
