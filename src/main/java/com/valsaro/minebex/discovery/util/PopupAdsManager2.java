/*
 * Carries one popup ad from image load to dialog. loadPopupImage fetches the image, and on a
 * Bitmap result it stores the image and queues the shared instance in PopupQueue. When show runs,
 * it builds a square dialog on the top activity and records today's server-date key, so
 * shouldShowPopup returns false for the rest of that date. It reports every exit back to the queue
 * through onDismissed. popupBitmap, popupAds and dialog are shared between these steps, so a new
 * load replaces what a pending show will display. loadPopupImage does not consult shouldShowPopup,
 * so callers must check it first.
 */
package com.valsaro.minebex.discovery.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.popup.PopupQueue;
import com.minebex.android.popup.PopupTask;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 发现页弹窗广告：图片加载成功后加入弹窗队列展示，每天只展示一次
 */
public final class PopupAdsManager2 implements PopupTask {
    Bitmap popupBitmap;
    Dialog dialog;
    Ads popupAds;
    /**
     * Created lazily by getInstance, and the image callback always queues this instance.
     */
    private static PopupAdsManager2 sInstance;

    public static PopupAdsManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new PopupAdsManager2();
        }
        return sInstance;
    }

    /**
     * True until show stores 1 under today's key. The key embeds the server date
     * ("discovery_popup_ads_" plus the date), so a new server date gives a fresh key and allows
     * the popup again.
     */
    public static boolean shouldShowPopup() {
        String discoveryPublishKey = String.format("%s_%s", "discovery_popup_ads", TimeUtils.getServerDate());
        int marked = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), discoveryPublishKey, 0);
        if (marked == 0) {
            return true;
        }
        return false;
    }

    public final void loadPopupImage(Ads ads, Activity activity) {
        popupAds = ads;
        // A dialog still on screen from an earlier show is closed before the new ad replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ImageRequest request = ImageLoader.with(activity).load(popupAds.img);
        request.listener = new ImageLoadListener() {
            @Override
            public final void onLoadStarted(View view) {
            }

            @Override
            public final void onLoadFailed(View view, String s, String s1) {
                if (DeviceInfo2.isDebuggable()) {
                    ToastUtils.showShortToast("popupAds loadFailed \nurl=" + s + "\nfailReason=" + s1);
                }
            }

            @Override
            public final void onLoadSuccessed(View view, String url, Object o) {
                // Results that are not a Bitmap are ignored, which leaves the task unqueued.
                if (o != null && o instanceof Bitmap) {
                    popupBitmap = (Bitmap) o;
                    // Queues the shared instance. PopupQueue decides when show runs.
                    PopupQueue.getInstance().add(getInstance());
                }
            }
        };
        request.start();
    }

    @Override
    public final void show() {
        final Activity topActivity = CoreConfig.getInstance().getTopActivity();
        // Without a live activity, the task reports itself dismissed at once instead of showing.
        if (topActivity == null || topActivity.isFinishing()) {
            PopupQueue.getInstance().onDismissed(getSceneId());
            return;
        }
        View view = View.inflate(topActivity, R.layout.discovery_ads_dialog, null);
        // Square image four fifths of the screen width, e.g. a screen 1080 px wide gives 864 x
        // 864.
        int imageSize = ((AppUtils3.getScreenWidth(topActivity) * 4) / 5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
        dialog = new Dialog(topActivity, R.style.dialog_dim);
        dialog.setContentView(view, params);
        dialog.setCanceledOnTouchOutside(false);
        // Every dismiss path (close button, image tap, hide) takes the task out of the
        // queue.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                PopupQueue.getInstance().onDismissed(getSceneId());
            }
        });
        ImageView imgAd = view.findViewById(R.id.img_ads_dialog);
        imgAd.setImageBitmap(popupBitmap);
        view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        imgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                // Opens the ad on the activity captured when show ran, not on whatever is on top
                // later.
                AdRouter.openAd(popupAds, topActivity);
            }
        });
        // Written before the destroyed check, so a show that ends there still counts as today's
        // showing.
        String discoveryPublishKey = String.format("%s_%s", "discovery_popup_ads", TimeUtils.getServerDate());
        PreferenceUtils.putInt(AppGlobals.getApplication(), discoveryPublishKey, 1);
        // isDestroyed is checked only on API 18 and above. Below that, the dialog is shown without
        // the check.
        if (Build.VERSION.SDK_INT >= 18 && topActivity.isDestroyed()) {
            PopupQueue.getInstance().onDismissed(getSceneId());
        } else {
            dialog.show();
        }
    }

    @Override
    public final void hide() {
        // Dismissing fires the listener set in show, which reports the scene to the queue.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final String getSceneId() {
        // Identity hash of the singleton, constant for its lifetime, so the id passed to
        // onDismissed stays the same for the queued task.
        return "" + hashCode();
    }

    @Override
    public final boolean handleData(String s) {
        return false;
    }

    @Override
    public final boolean canShow() {
        // Always ready here, since the daily limit lives in shouldShowPopup.
        return true;
    }

    @Override
    public final int getPriority() {
        return 500;
    }

    @Override
    public final boolean isDismissWhenCover() {
        return false;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final boolean isCover() {
        return false;
    }
}
