package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * The screen measures the engine lays its layers by, read through the app's AppUtils3.
 */
public class ScreenUtils {

    public static int dp2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        return AppUtils3.getStatusBarHeight(activity);
    }

    public static class StatusBarHelper {

        /**
         * The system status_bar_height dimen, or 0 when the system has none.
         */
        public static int getStatusBarHeight(Context context) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        public static int resolveStatusBarHeight(Context context) {
            return getStatusBarHeight(context);
        }
    }
}
