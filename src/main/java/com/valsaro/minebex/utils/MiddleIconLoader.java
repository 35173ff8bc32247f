/*
 * Loads a top bar's middle icon from a URL. When a Bitmap arrives, it widens or narrows the
 * ImageView so the bitmap keeps its aspect ratio at the view's current height, then shows the
 * bitmap. A start or a failure leaves the view as it was.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.TopbarIconProvider;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public class MiddleIconLoader implements TopbarIconProvider {
    @Override
    public void loadMiddleIcon(final Context context, final String url, final int drawableResID, final ImageView imageView) {
        ImageRequest req = ImageLoader.with(context).load(url);
        req.height = Integer.MIN_VALUE;
        req.listener = new ImageLoadListener() {
            @Override
            public final void onLoadStarted(View target) {
            }

            @Override
            public final void onLoadSuccessed(View target, final String imgUrl, Object result) {
                // Any result that is not a Bitmap leaves the view unchanged.
                if (result == null || !(result instanceof Bitmap)) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                Bitmap originBitmap = (Bitmap) result;
                // The width follows the bitmap's ratio at the fixed pixel height. For example, a
                // 200x50 bitmap at height 40 gives width 160. A negative height constant such as
                // WRAP_CONTENT would make the width negative.
                if (layoutParams != null) {
                    // 按图片宽高比计算宽度
                    layoutParams.width = originBitmap.getWidth() * layoutParams.height / originBitmap.getHeight();
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(originBitmap);
            }

            @Override
            public final void onLoadFailed(View target, String imgUrl, String failInfo) {
            }
        };
        req.submit();
    }
}
