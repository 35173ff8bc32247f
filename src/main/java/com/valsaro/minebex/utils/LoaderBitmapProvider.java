/*
 * Supplies bitmaps to the labels library by fetching the image at the requested size with
 * ImageLoader's fetchSync, returning the result only if it is a Bitmap and null for anything else,
 * null included.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 同步加载的bitmap提供者
 */
public class LoaderBitmapProvider implements BitmapProvider {

	@Override
	public Bitmap getBitmap(Context context, String url, int width, int height) {
		Object bitmap = ImageLoader.with(context).load(url)
				.size(width, height).fetchSync();
		if (bitmap instanceof Bitmap) {
			return (Bitmap) bitmap;
		}
		return null;
	}
}
