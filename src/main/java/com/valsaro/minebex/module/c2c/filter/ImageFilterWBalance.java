/*
 * Hands a bitmap and its dimensions to a native routine in a single call, then returns that same
 * bitmap object.
 */
package com.valsaro.minebex.module.c2c.filter;

import android.graphics.Bitmap;

public class ImageFilterWBalance extends jp.co.cyberagent.android.gpuimage.GPUImageFilter implements ImageFilter {

	@Override
	public Bitmap applyFilter(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();

		nativeApplyFilter(source, w, h);
		return source;
	}

	protected native void nativeApplyFilter(Bitmap bitmap, int w, int h);
}
