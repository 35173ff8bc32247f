/*
 * Guards PopupWindow show calls with checks on the owning context. Each method either forwards its
 * arguments unchanged to the matching PopupWindow call or does nothing.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 只在Activity未结束时显示PopupWindow
 */
public class PopupHelper {

    /**
     * Skips showing when the activity is null or finishing, because attaching a popup to a
     * finishing activity's window can fail. popupWindow and parent are not checked and must be
     * non-null.
     */
    public static void showAtLocation(Activity context, PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (null != context && !context.isFinishing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * A plain Context has no isFinishing, so this variant filters out only a null context.
     */
    public static void showAtLocationFromContext(Context context, PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (null != context) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public static void showAsDropDown(Activity context, PopupWindow popupWindow, View anchor) {
        if (null != context && !context.isFinishing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * The offsets are in pixels, measured from the anchor's bottom-left corner, which
     * showAsDropDown uses as its origin.
     */
    public static void showAsDropDownWithOffset(Activity context, PopupWindow popupWindow, View anchor, int offsetX, int offsetY) {
        if (null != context && !context.isFinishing()) {
            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        }
    }
}
