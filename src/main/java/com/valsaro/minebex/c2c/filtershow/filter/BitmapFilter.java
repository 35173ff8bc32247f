package com.valsaro.minebex.c2c.filtershow.filter;

import android.graphics.Bitmap;

/**
 * Implementations in this package edit src in place and return that instance.
 */
public interface BitmapFilter {
    /**
     * 特效处理方法
     *
     * @param src 原始图片
     * @return 处理后图片
     */
    Bitmap apply(Bitmap src);
}
