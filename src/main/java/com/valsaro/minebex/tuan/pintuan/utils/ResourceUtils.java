package com.valsaro.minebex.tuan.pintuan.utils;

import android.content.res.Resources;

import com.valsaro.minebex.MineBexApplication;

public class ResourceUtils {
    public static Resources getResources2() {
        return MineBexApplication.getInstance().getResources();
    }

    public  static int getColor2(int resId) {
        // Always uses the application Resources, so no Activity theme applies.
        return getResources2().getColor(resId);
    }

    public static String getString2(int resId, Object...formatArgs) {
        return getResources2().getString(resId, formatArgs);
    }
}
