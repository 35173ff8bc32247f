/*
 * Holds the popup window and its views, which the controller creates once and then shares across
 * shows, with the application context used for inflating. dismiss is a guarded hide, and
 * measureTextWidth gives the single-line width of text in the view's paint.
 */
package com.valsaro.minebex.views.fighttoast;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.makeramen.RoundedImageView;

final class ToastPopupHolder {
    PopupWindow popupWindow;
    View contentView;
    RoundedImageView imageView;
    TextView messageView;
    TextView timeView;

    /**
     * In dp; converted with dp2px at show time.
     */
    int offsetX = 10;
    Context context;

    public ToastPopupHolder() {
        context = AppGlobals.getApplication();
    }

    public final void dismiss() {
        // A content view with no parent is not attached to a window, so there is nothing to hide;
        // this also covers the time before the first show.
        if (contentView == null || contentView.getParent() == null) {
            return;
        }

        // Any exception from hiding is ignored so the handler flow that called it continues.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    static float measureTextWidth(String msg, TextView view) {
        // Uses the view's paint, so its text size and typeface decide the width. The result is in
        // pixels, which is why callers compare it against dp2px values.
        return Layout.getDesiredWidth(msg, view.getPaint());
    }
}
