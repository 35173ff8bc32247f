/*
 * Passes a bitmap and its width and height to a native routine from "filter-jni", and returns the
 * same bitmap instance it received.
 */
package com.valsaro.minebex.c2c.filtershow.filter;

import android.graphics.Bitmap;

public class ImageFilterWBalance extends jp.co.cyberagent.android.gpuimage.GPUImageFilter implements BitmapFilter {

    @Override
    public final Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        nativeApplyFilter(src, w, h);
        return src;
    }

    static {
        System.loadLibrary("filter-jni");
    }

    /**
     * 本地方法 转换
     *
     * @param src 图片
     * @param w   图片宽
     * @param h   图片高
     */
    protected native void nativeApplyFilter(Bitmap src, int w, int h);
}
