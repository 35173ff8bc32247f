/*
 * Sends every toast through one private show that drops null contexts and empty text; show and
 * showToast both use the short duration, showLong the long one.
 */
package com.valsaro.minebex.utils.toastbugfix;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a plain text toast. An empty text or a null context shows nothing.
 */
public class ToastCompat {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast is built on the application context rather than on the caller's possibly
        // short-lived activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
