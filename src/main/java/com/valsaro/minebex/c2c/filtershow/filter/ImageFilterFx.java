/*
 * Applies an effect to a bitmap through the native "filter-jni" library, using a drawable decoded
 * on each call as a second input. The pixel work is split into bands of 256 rows, each passed to
 * native code as a byte range of a 4-bytes-per-pixel layout. The same bitmap passed in is
 * returned.
 */
package com.valsaro.minebex.c2c.filtershow.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.c2c.R;

public class ImageFilterFx extends jp.co.cyberagent.android.gpuimage.GPUImageFilter implements BitmapFilter {

    @Override
    public final Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false, the dimensions passed to native code are the resource's own pixel
        // size, not a density-scaled one.
        options.inScaled = false;
        //PUNCH
        Bitmap fxBitmap = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), R.drawable.filtershow_fx_0005_punch, options);
        int w_fxBitmap = fxBitmap.getWidth();
        int h_fxBitmap = fxBitmap.getHeight();
        int count = 4 * w * h;
        // 每次处理 256 行
        int stripes = 256 * 4 * w;
        // Ranges are half-open byte offsets, and the last one is clamped to count. For example, w
        // = 100 and h = 600 give count 240000 and a band size of 102400, so the calls cover
        // 0-102400, 102400-204800 and 204800-240000.
        for (int start = 0; start < count; start += stripes) {
            int end = start + stripes;
            end = (end > count) ? count : end;
            nativeApplyFilter(src, w, h, fxBitmap, w_fxBitmap, h_fxBitmap,
                    start, end);
        }
        return src;
    }

    static {
        System.loadLibrary("filter-jni");
    }

    /**
     * 本地方法 转换
     */
    protected native void nativeApplyFilter(Bitmap bitmap, int w, int h,
                                            Bitmap bitmap2, int w_fxBitmap, int h_fxBitmap, int i, int end);
}
