/*
 * Image-load listener for the home popup ad, holding the manager that started the prefetch. A
 * Bitmap result opens the popup only while the manager's activity is still alive and canShow
 * passes. Every other success path hands control back to HomeAlertManager through restartAlert. A
 * failure only shows a toast on debuggable builds and does not restart alerts.
 */
package com.valsaro.minebex.module.popupads;

import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.ToastUtils;

final class PopupAdsManager$1 implements ImageLoadListener {
        private PopupAdsManager manager;

        PopupAdsManager$1(PopupAdsManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onLoadStarted(View view) {
        }

        @Override
        public final void onLoadFailed(View view, String imageUri, String failReason) {
            if (DeviceInfo2.isDebuggable()) {
                ToastUtils.showShortToast("popupAds loadFailed \nurl=" + imageUri + "\nfailReason=" + failReason);
            }
        }

        @Override
        public final void onLoadSuccessed(View view, String imageUri, Object object) {
            // activityRef is weak, so the activity may have been collected while the image was
            // loading.
            if (this.manager.activityRef != null && this.manager.activityRef.get() != null) {
                if (object != null && object instanceof Bitmap) {
                    // When the page is not showable, restartAlert passes the turn on instead of
                    // keeping the ad waiting.
                    if (this.manager.canShow()) {
                        this.manager.show();
                    } else {
                        HomeAlertManager.getInstance().restartAlert();
                    }
                } else {
                    HomeAlertManager.getInstance().restartAlert();
                }
            } else {
                HomeAlertManager.getInstance().restartAlert();
            }

        }
    }
