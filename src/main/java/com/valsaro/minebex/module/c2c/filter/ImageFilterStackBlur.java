/*
 * Passes a bitmap, its width and height and a blur radius to native code in one call, returning
 * the same bitmap object.
 */
package com.valsaro.minebex.module.c2c.filter;

import android.graphics.Bitmap;

public class ImageFilterStackBlur {
	
	public Bitmap blur(Bitmap source, int r) {
		int w = source.getWidth();
		int h = source.getHeight();
		nativeApplyFilter(source, w, h, r);
		return source;
	}
	
	protected native void nativeApplyFilter(Bitmap bitmap, int w, int h, int radius);	
}
