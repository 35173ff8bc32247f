package com.valsaro.minebex.oversea.util;

import android.content.Context;

import com.valsaro.minebex.utils.AppUtils3;

public class DisplayUtils {

    public static int dpToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at position in the pager viewId.
     */
    public static String getItemId(int viewId, long position) {
        return AppUtils3.makeSwitcherTag(viewId, position);
    }
}
