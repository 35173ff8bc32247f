package com.valsaro.minebex.imageloader;

import android.view.View;

/**
 * Callbacks of one image load. The view is the request's ImageView (null for loads without a
 * view); on success the result is the Bitmap when one could be taken, else the loaded resource.
 */
public interface ImageLoadListener {

    void onLoadStarted(View view);

    void onLoadSuccessed(View view, String url, Object result);

    void onLoadFailed(View view, String url, String reason);
}
