/*
 * Hides the soft keyboard for the window the given view is attached to. It does nothing for a null
 * view or for one with no window token.
 */
package com.valsaro.minebex.toutiao.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideKeyboard(View anchor) {
        if (anchor == null) {
            return;
        }
        IBinder token = anchor.getWindowToken();
        // A view that is not attached to a window returns a null token.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) anchor.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

}
