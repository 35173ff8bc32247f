/*
 * Loads a topbar's middle icon from a URL. Once a Bitmap arrives, it resizes the ImageView so the
 * width keeps the bitmap's aspect ratio at the view's current height. Start and failure events do
 * nothing, leaving the view as it was.
 */
package com.valsaro.minebex.weex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.TopbarIconProvider;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public class TopbarImageProvider implements TopbarIconProvider {
    @Override
    public void loadMiddleIcon(Context context, String url, int iconSize, final ImageView imageView) {
        ImageRequest request = ImageLoader.with(context).load(url);
        // 使用图片原始尺寸
        request.placeholder = Integer.MIN_VALUE;
        request.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String failedReason) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                if (loadedImage instanceof Bitmap) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    Bitmap bitmap = (Bitmap) loadedImage;
                    if (layoutParams != null) {
                        // Multiplying before dividing keeps integer precision, e.g. a 200x100
                        // bitmap in a view 48px high becomes 96px wide; the layout height is taken
                        // as a pixel count.
                        layoutParams.width = bitmap.getWidth() * layoutParams.height / bitmap.getHeight();
                    }
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        // fetch starts the load; the outcome arrives only through the listener set above.
        request.fetch();
    }
}
