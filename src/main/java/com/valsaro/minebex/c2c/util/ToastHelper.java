/*
 * Holds the single shared banner view and how it is placed. C2CFeedNoticeHelper inflates the view
 * into these fields and shows it either inside an anchor view or as a floating window, and
 * removeToast undoes whichever path was used. The window parameters built here make a
 * non-focusable, wrap-content overlay at the top left, offset 9 dp in and 56 dp down.
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.SquareRoundedImageView;

import java.lang.ref.WeakReference;

public class ToastHelper {

    private static ToastHelper instance;

    /**
     * Inflated lazily by the feed notice code and reused; null until the first notice is shown.
     */
    View toastView;
    TextView tipsView;
    SquareRoundedImageView avatarView;
    private int animationStyle = android.R.style.Animation_Toast;

    /**
     * Its presence decides the placement path for both showing and removing, so it must not change
     * while a banner is up.
     */
    public WeakReference<View> anchorViewRef;
    /**
     * Activity used for click routing and tracking; held weakly so the singleton does not keep it
     * alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Top margin in dp for the anchored banner, kept in step with layoutParams.y by setTopOffset.
     */
    int topOffset = 56;
    Context appContext;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    private ToastHelper() {
        appContext = AppGlobals.getApplication();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Not focusable, so key input stays with the window below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.alpha = 1.0f;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("ToastHelper");
        layoutParams.packageName = appContext.getPackageName();
        layoutParams.windowAnimations = animationStyle;
        // The defaults of 56 dp down and 9 dp in match topOffset and the anchored left margin.
        layoutParams.y = AppUtils3.dpToPx(56.0F);
        layoutParams.x = AppUtils3.dpToPx(9.0F);
    }

    public static ToastHelper getInstance() {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();
                }
            }
        }
        return instance;
    }

    public final void removeToast() {
        // Does nothing when no view was inflated or the view is not attached.
        if (toastView == null || toastView.getParent() == null) {
            return;
        }
        // Picks the removal path with the same anchorViewRef test used when showing.
        if (anchorViewRef != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        } else {
            windowManager.removeView(toastView);
        }
    }

}
