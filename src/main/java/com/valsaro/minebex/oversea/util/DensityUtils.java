package com.valsaro.minebex.oversea.util;

import android.content.Context;

import com.valsaro.minebex.utils.AppUtils3;

public class DensityUtils {

    public static int dp2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at position in the pager viewId.
     */
    public static String makeFragmentId(int viewId, long position) {
        return AppUtils3.makeSwitcherTag(viewId, position);
    }
}
