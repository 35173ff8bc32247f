/*
 * Gives a view a gradient background at once and then, if an image URL is given, fetches the image
 * and swaps it in as the background when loading succeeds. A failed load leaves the gradient in
 * place and is reported by SkinImageLoadListener under a fixed key.
 */
package com.valsaro.minebex.martshow.home.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public final class SkinDrawableHelper {

    public static void applyBackground(final GradientDrawable drawable, String imageUrl, final View target, Context context) {

        // The gradient is set first so the view has a background while the image loads, when the
        // load fails and when the URL is empty.
        target.setBackground(drawable);

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageRequest request = ImageLoader.with(context);
            request.placeholder = Integer.MIN_VALUE;
            ImageRequest urlRequest = request.load(imageUrl);
            urlRequest.listener = new SkinImageLoadListener("MS_HOME_SKIN_IMG_DN") {
                        @Override
                        public void onLoadSuccessed(View view, String imageUrl, Object resultBitmap) {
                            // The base method does nothing on success; only its onLoadFailed adds
                            // behaviour.
                            super.onLoadSuccessed(view, imageUrl, resultBitmap);
                            if (!(resultBitmap instanceof Bitmap)) {
                                return;
                            }
                            Bitmap bitmap = (Bitmap) resultBitmap;
                            BitmapDrawable b = new BitmapDrawable(
                                    AppGlobals.getApplication().getResources(), bitmap);
                            target.setBackground(b);
                        }
                    };
            // The request has no target view, so the background is applied by the listener above.
            urlRequest.fetch();
        }
    }

}
