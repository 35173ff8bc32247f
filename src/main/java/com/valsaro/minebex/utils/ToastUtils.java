package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;

/**
 * Toast工具类，用于显示Toast信息。
 */
public final class ToastUtils {
    /**
     * One Toast shared by all calls, so a new message replaces the visible one instead of queueing
     * behind it.
     */
    private static Toast toast = null;

    /**
     * Empty or null text is ignored. Exceptions, such as calling from a thread without a Looper,
     * are only printed.
     */
    public static void showShortToast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (toast == null) {
                // Gravity is set only on creation; a reused toast keeps the centred position.
                toast = Toast.makeText(AppGlobals.getApplication(), null, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText(text);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setText(text);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(AppGlobals.getApplication(), null, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText(text);
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setText(text);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToastRes(int resId) {
        Context context = AppGlobals.getApplication();
        // An unknown resId throws here, outside the try.
        CharSequence string = context.getResources().getText(resId);
        showLongToast(string);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Cleared so the next show builds a fresh Toast.
            toast = null;
        }
    }

}
