/*
 * Sets a screen's status bar colour and picks light or dark icons, all through the int-colour
 * setStatusBarColor, to which every other public method forwards. With a null activity or below
 * API 21 it does nothing, and the icon step runs only from API 23. The string overload parses the
 * colour and always passes false, so it gives light icons. The five differently named int methods
 * behave exactly like setStatusBarColor.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen and picks dark or light status bar icons.
 */
public final class StatusBarUtils2 {

    /** @param lightStatusBar true for dark icons on a light status bar */
    public static void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The window ignores setStatusBarColor while the translucent status flag is set, unless it
        // also draws the system bar backgrounds, so the flag is cleared and the drawing flag added
        // before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is changed, so other system UI flags already on the
            // decor view, such as fullscreen or layout flags, are kept.
            int vis = decorView.getSystemUiVisibility();
            if (lightStatusBar) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /** @param color a colour string such as "#FF6A4C" */
    public static void setStatusBarColor(Activity activity, String color) {
        // Color.parseColor throws IllegalArgumentException for a malformed string such as "FF6A4C"
        // without '#', and this method does not catch it.
        setStatusBarColor(activity, Color.parseColor(color), false);
    }

    public static void setStatusBar(Activity activity, int color, boolean lightStatusBar) {
        setStatusBarColor(activity, color, lightStatusBar);
    }

    public static void setStatusBarStyle(Activity activity, int color, boolean lightStatusBar) {
        setStatusBarColor(activity, color, lightStatusBar);
    }

    public static void setStatusBarMode(Activity activity, int color, boolean lightStatusBar) {
        setStatusBarColor(activity, color, lightStatusBar);
    }

    public static void applyStatusBarStyle(Activity activity, int color, boolean lightStatusBar) {
        setStatusBarColor(activity, color, lightStatusBar);
    }

    public static void applyStatusBar(Activity activity, int color, boolean lightStatusBar) {
        setStatusBarColor(activity, color, lightStatusBar);
    }
}
