/*
 * Supplies ImageSpanSupport with image sources whose bitmaps come from this class's Context. If a
 * source's path is all digits, with an optional leading minus sign, it is decoded at once as an
 * app resource id. Any other path is fetched through ImageLoader, resized to the requested bounds,
 * and set on the source when the load succeeds.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageRequest;

import library.colortextview.view.ImageSpanSupport;

public final class BitmapProvider2 implements ImageSpanSupport.SourceFactory {
	/**
	 * Used for both resource decoding and ImageLoader requests.
	 */
	Context context;

	public BitmapProvider2(Context paramContext) {
		context = paramContext;
	}

	@Override
	public final ImageSpanSupport.Source createSource() {
		return new BitmapSource();
	}

	public final class BitmapSource extends ImageSpanSupport.Source {
		
	    public BitmapSource() {
	      super();
	    }

		/**
		 * 通过imageloader下载图片
		 */
		@Override
		public final void load(int maxWidth, int maxHeight) {
			// An empty path leaves the source without a bitmap.
			if (TextUtils.isEmpty(path)) {
				return;
			}

			// Example: "123" or "-5" is parsed and decoded as a resource id; "a.png" goes to
			// ImageLoader.
			if (path.matches("\\-{0,1}\\d+")) {
				setBitmap(BitmapFactory.decodeResource(context.getResources(),
						Integer.parseInt(path)));
			} else {
				// 加载图片
				ImageRequest request = ImageLoader.with(context).load(path)
						.resize(maxWidth, maxHeight);
				// Inside the anonymous listener, this refers to the listener, so the source is
				// captured here.
				final ImageSpanSupport.Source bitmapSource = this;
				request.loadListener = new ImageLoadListener() {
							@Override
							public void onLoadStarted(View paramView) {
							}

							@Override
							public void onLoadFailed(View paramView,
									String paramString1, String paramString2) {
							}

							@Override
							public void onLoadSuccessed(View paramView,
									String paramString, Object paramBitmap) {
								// Results that are not a Bitmap are ignored, as are failed loads,
								// so the source then gets no bitmap.
								if (paramBitmap != null
										&& paramBitmap instanceof Bitmap) {
									bitmapSource.setBitmap((Bitmap) paramBitmap);
								}
							}
						};
				request.fetch();
			}
		}
	}
}
