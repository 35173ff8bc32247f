/*
 * Tracks whether the soft keyboard is showing by comparing the window's visible area with the
 * screen height on each global layout pass. The constructor only builds layoutListener, which
 * reports nothing until it is added to rootView's ViewTreeObserver; detach removes it. The
 * keyboardShown flag makes the callbacks fire only when the state changes.
 */
package com.valsaro.minebex.member.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.utils.AppUtils3;

public final class KeyboardVisibilityHelper {

    public OnKeyboardListener callback;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public View rootView;

    boolean keyboardShown = false;

    /**
     * 70dp converted to pixels, for example 210px at a density of 3.
     */
    int threshold;

    public KeyboardVisibilityHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        threshold = AppUtils3.dpToPx(activity, 70.0f);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                // The keyboard counts as shown when it covers at least the threshold height.
                int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
                // Height hidden below the visible frame, for example 2340 - 1500 = 840px, which
                // counts as shown against a 210px threshold.
                int heightDiff = screenHeight - r.bottom;

                if (heightDiff >= threshold) {

                    // When no callback is set the flag is not updated, so the first change after
                    // one is set is still reported.
                    if (callback != null && !keyboardShown) {
                        callback.onKeyboardShown();
                        keyboardShown = true;
                    }
                } else {

                    if (callback != null && keyboardShown) {
                        callback.onKeyboardHidden();
                        keyboardShown = false;
                    }
                }
            }
        };
    }

    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public interface OnKeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    /**
     * Does nothing when no view has focus, because its window token is needed to hide the
     * keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
}
