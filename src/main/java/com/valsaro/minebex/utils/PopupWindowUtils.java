/*
 * Shows a PopupWindow at a position or as a drop-down under an anchor. Each call first checks the
 * owning Activity is non-null and, where the Activity type allows, not finishing, because showing
 * a window for an activity that is closing can fail.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtils {
    public static void showAtLocation(Activity context, PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (context != null && !context.isFinishing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * A plain Context can only be checked for null, so this variant still shows the popup when the
     * underlying activity is finishing.
     */
    public static void showAtLocationFromContext(Context context, PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (context != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public static void showAsDropDown(Activity activity, PopupWindow popupWindow, View anchor) {
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public static void showAsDropDownWithOffset(Activity activity, PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

}
