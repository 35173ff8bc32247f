package com.valsaro.minebex.c2c.filtershow.filter;

import android.graphics.Bitmap;

public class ImageFilterStackBlur {
    public final Bitmap applyBlur(Bitmap src, int radius) {
        // Blurs src in place and returns the same bitmap. The radius is passed straight to native
        // code.
        nativeApplyFilter(src, src.getWidth(), src.getHeight(), radius);
        return src;
    }

    static {
        // Loaded once at class initialisation. A missing library throws UnsatisfiedLinkError.
        System.loadLibrary("filter-jni");
    }

    /**
     * 本地方法 转换
     *
     * @param src     图片
     * @param width   图片宽
     * @param height  图片高
     * @param radius  模糊半径
     */
    protected native void nativeApplyFilter(Bitmap src, int width, int height, int radius);
}
