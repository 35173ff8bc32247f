/*
 * Loads a drawable resource into a ResourceImageView at its density-scaled size, without caching,
 * using the same resource as placeholder.
 */
package com.valsaro.minebex.utils;

import android.graphics.BitmapFactory;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.ResourceImageView;

public class ResourceImageLoader implements ResourceImageView.ImageResourceSetter {

	@Override
	public void apply(ResourceImageView view, int resId){
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(view.getResources(), resId, op);
		
		// Scale is target over source density; e.g. 100x50 bounds with inDensity 160 and
		// inTargetDensity 480 give scale 3, so 300x150.
		float scale = 1.0F * op.inTargetDensity / op.inDensity;
		int height = (int)(op.outHeight * scale);
		int width = (int)(op.outWidth * scale);
		
		ImageLoader.with(view.getContext())
			.cacheNone().size(width, height)
			.fitCenter().placeholder(resId)
			.load(resId).into(view);
	}
}
