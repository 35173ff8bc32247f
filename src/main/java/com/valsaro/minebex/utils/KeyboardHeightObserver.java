/*
 * Detects the soft keyboard by comparing the screen height with the bottom of the window's visible
 * frame on each global layout pass, and passes the keyboard height to the listener when the
 * keyboard appears.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 用来获取键盘高度的，
 * 键盘弹出时通过 listener 回调键盘高度
 */
public final class KeyboardHeightObserver {
    public KeyboardHeightListener listener;
    public View rootView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    boolean keyboardShown = false;
    int minKeyboardHeight;
    int keyboardHeight;

    public KeyboardHeightObserver(final Activity activity) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                Context context = rootView.getContext();
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

                // Example: a 2000 px screen with a visible bottom at 1200 px gives 800. If that
                // reaches minKeyboardHeight, the keyboard counts as shown. The listener fires once
                // per hidden-to-shown change, not on later height changes or on hiding, while
                // keyboardHeight keeps the latest value.
                int heightDiff = screenHeight - rect.bottom;
                if (heightDiff >= minKeyboardHeight) {
                    keyboardHeight = heightDiff;
                    if (listener != null && !keyboardShown) {
                        listener.onKeyboardHeightChanged(heightDiff);
                        keyboardShown = true;
                    }
                } else {
                    if (listener != null && keyboardShown) {
                        keyboardShown = false;
                    }
                }
            }
        };
        Window window = activity.getWindow();
        rootView = window.getDecorView();

        float dp = 70;
        // Height differences smaller than 70 dp are treated as no keyboard.
        minKeyboardHeight = AppUtils3.dpToPx(activity, dp);
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }
}
