/*
 * Runs a native effect over a bitmap with a bundled texture and returns the same bitmap object,
 * calling the native code once per 256-row span.
 */
package com.valsaro.minebex.module.c2c.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;

public class ImageFilterFx extends jp.co.cyberagent.android.gpuimage.GPUImageFilter implements ImageFilter {

	@Override
	public Bitmap applyFilter(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Keeps the texture at its stored pixel size rather than density-scaled.
		opts.inScaled = false;

		Bitmap fx1 = BitmapFactory.decodeResource(MineBexApplication.getApp()
				.getResources(),
				R.drawable.filtershow_fx_0005_punch, opts);

		int fx_w = fx1.getWidth();
		int fx_h = fx1.getHeight();

		// Byte offsets (4 bytes per pixel); the filter runs in chunks of 256 rows
		int total_count = w * 4 * h;
		int count = w * 4 * 256;
		int start = 0;
		int end = start + count;

		// For w=100, h=600 the spans are 0 to 102400, 102400 to 204800 and 204800 to 240000, the
		// last one clamped; a zero width or height skips the loop.
		while (start < total_count) {
			if (end > total_count) {
				end = total_count;
			}
			nativeApplyFilter(source, w, h, fx1, fx_w, fx_h, start, end);
			start = end;
			end += count;
		}
		return source;
	}

	protected native void nativeApplyFilter(Bitmap bitmap, int w, int h,
			Bitmap bfx1, int fx1_w, int fx1_h, int start, int end);

}
