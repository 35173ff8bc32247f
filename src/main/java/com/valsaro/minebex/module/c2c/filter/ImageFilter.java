/*
 * One method per filter, so callers can swap filters behind a single call.
 */
package com.valsaro.minebex.module.c2c.filter;

import android.graphics.Bitmap;

/**
 * 图片滤镜：对一张位图应用滤镜并返回结果
 */
public interface ImageFilter {

	Bitmap applyFilter(Bitmap source);
}
