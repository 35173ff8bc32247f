package com.valsaro.minebex.martshow.util;

import android.content.Context;

import com.valsaro.minebex.utils.AppUtils3;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }
}
