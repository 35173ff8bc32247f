/*
 * Image load listener that ignores load start and success and, only in debuggable builds, shows a
 * short toast with its key, the URL and the failure reason when a load fails. Subclasses override
 * onLoadSuccessed to use the result.
 */
package com.valsaro.minebex.martshow.home.util;

import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;

public class SkinImageLoadListener implements ImageLoadListener {

    /**
     * Identifies the caller in the failure toast text.
     */
    private String key;

    public SkinImageLoadListener(String key) {
        this.key = key;
    }

    @Override
    public void onLoadStarted(View view) {}

    @Override
    public void onLoadSuccessed(View view, String imageUrl, Object resultBitmap) {}

    @Override
    public void onLoadFailed(View view, String imageUrl, String failReason) {
        if (DeviceInfo2.isDebuggable()) {
            ToastUtils.showShortToast(
                    String.format("HomeSkinImageloaderLsn %s loadFailed \nurl=%s \nfailReason=%s",
                            key, imageUrl, failReason));

        }
    }

}
