/*
 * Runs the splash ad as a scene in the home alert queue. handleData parses a JSON ad list and,
 * unless an ad was shown today, posts a three-second timeout, prunes and reports the ads, filters
 * them by show count and starts loading each image. The dispatch task runs when that timeout fires
 * or when the load callbacks see every flag set. It calls canShow, then either show, which opens
 * SplashAdsActivity with the ads, or marks the "splash" alert handled and restarts the queue.
 * State shared across these steps is adModels, the manager's handler and pending list, and the
 * construction time.
 */
package com.valsaro.minebex.module.splashads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.hbscene.SceneDialogBase;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 开机大图广告场景
 */
public final class SplashAdsScene extends SceneDialogBase {

    /**
     * Ads parsed in handleData; passed to SplashAdsActivity as one Serializable extra.
     */
    private ArrayList<SplashAdsModel> adModels;
    /**
     * Supplies the handler, timeout, dispatch task and pending list; only its task is replaced
     * here.
     */
    private SplashAdsManager adManager;

    /**
     * Weak, so the scene does not keep the activity alive; show and canShow read it at each use.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Server time at construction; canShow refuses to show more than 3000 ms after it.
     */
    private long startTime;

    public SplashAdsScene(Activity activity) {
        activityRef = new WeakReference<>(activity);

        adManager = new SplashAdsManager();
        // Replaces the manager's default dispatch task. It runs either from the posted timeout or
        // after every image slot has loaded. When the ads cannot show, it marks "splash" handled,
        // which makes later handleData calls return false, and restarts the alert queue.
        adManager.dispatchTask = new Runnable() {
            @Override
            public void run() {
                if (canShow()) {
                    show();
                } else {
                    HomeAlertManager.getInstance().markHandled("splash");
                    HomeAlertManager.getInstance().restartAlert();
                }
            }
        };


        startTime = TimeUtils.getServerTimeMillis();
    }

    @Override
    public final void show() {
        super.show();
        // In the dispatch path, canShow has just confirmed that the activity is still present.
        Intent intent = new Intent(activityRef.get(), SplashAdsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SplashAdsActivity.EXTRA_SHOW_BUNDLE, adModels);
        bundle.putString(SplashAdsActivity.EXTRA_SCENE_ID, getSceneId());
        intent.putExtras(bundle);
        activityRef.get().startActivity(intent);
    }

    @Override
    public final void hide() {
        super.hide();
        // Posted after the base hide so that subscribers learn the splash ad is finished.
        EventBus.getDefault().post(new SplashAdsShownEvent());
    }

    @Override
    public final boolean canShow() {
        // 页面还在并且有数据
        if (activityRef == null || activityRef.get() == null || adModels == null || adModels.size() == 0) {
            return false;
        }

        // Measured from construction, so slow image loads run past it: with startTime 10000 and
        // now 13001, canShow returns false.
        if (TimeUtils.getServerTimeMillis() - startTime > 3000) {// 已经超过3秒了
            return false;
        }


        // 保证图片加载已经完成
        if (PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), SplashAdsManager.showFlagKey, true)) {
            for (int i = 0; i < adModels.size(); i++) {
                SplashAdsModel model = adModels.get(i);
                if (model == null) {
                    continue;
                }
                // One ad whose image has no cached flag blocks the whole scene.
                if (!PreferenceUtils.getBooleanOrDefault(AppGlobals.getApplication(), SplashAdsManager.imageCachePrefix + model.mImg, false)) {
                    return false;
                }
            }

            // Reached only when every image is cached; each ad's count under its mImg key goes up
            // by one, e.g. 2 becomes 3, so each further call that reaches here counts again.
            for (int i = 0; i < adModels.size(); i++) {
                SplashAdsModel model = adModels.get(i);
                int showTime = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), model.mImg, 0);
                PreferenceUtils.putInt(AppGlobals.getApplication(), model.mImg, ++showTime);
            }
        } else {
            PreferenceUtils.putBoolean(AppGlobals.getApplication(), SplashAdsManager.showFlagKey, true);
        }
        return true;
    }

    @Override
    public final String getSceneId() {
        // Decimal form of this instance's hashCode; show also passes it on as EXTRA_SCENE_ID.
        return "" + hashCode();
    }

    @Override
    public final boolean handleData(String data) {
        // Empty input, an already handled "splash" alert, a show earlier today or an empty parse
        // each return false before any timeout is posted.
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        if (HomeAlertManager.getInstance().isHandled("splash")) {
            return false;
        }
        // Parsed before the shown-today check, so adModels is replaced even when the call then
        // returns false.
        adModels = GsonUtils.fromJson4(data, new TypeToken<ArrayList<SplashAdsModel>>() {
        }.getType());
        List<SplashAdsModel> models = adModels;

        if (SplashAdsManager.isShownToday()) {
            return false;
        }

        if (models == null || models.size() <= 0) {
            return false;
        }

        // 超时后不再等待图片加载完成
        adManager.handler.postDelayed(adManager.dispatchTask, adManager.timeoutMillis);

        // models is the same list as adModels, so removals here also change what show passes
        // on.
        SplashAdsManager.removeInvalid(models);

        // Reports the pruned list; nothing is sent if pruning emptied it.
        SplashAdsManager.reportRequest(models);

        // One flag per ad, set from the image callbacks by position in the filtered list.
        final boolean[] shownFlags = new boolean[models.size()];

        // From here the method returns true even with nothing to load; the posted timeout then
        // runs the task, and canShow decides.
        if (models == null || models.isEmpty()) {
            return true;
        }
        final ArrayList<SplashAdsModel> list = SplashAdsManager.filterByShowCount(models);
        if (list == null || list.size() == 0) {
            return true;
        }

        for (int i = 0; i < list.size(); i++) {
            final SplashAdsModel model = list.get(i);
            // Ads without an image are skipped and never get a load request.
            if (TextUtils.isEmpty(model.mImg)) {
                continue;
            }

            final int index = i;

            ImageRequest request = ImageLoader.with(AppGlobals.getApplication()).load(model.mImg);
            request.loadListener = new ImageLoadListener() {

                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadSuccessed(View view, String url, Object obj) {
                    // Marks this image as loaded under the prefix key that canShow checks, even
                    // when this happens after the timeout.
                    PreferenceUtils.putBoolean(AppGlobals.getApplication(), SplashAdsManager.imageCachePrefix + model.mImg, true);
                    // Every filtered ad whose mImg is a prefix of the loaded URL joins the pending
                    // list, so a URL with extra trailing text still matches.
                    for (int i = 0; i < list.size(); i++) {
                        SplashAdsModel m = list.get(i);
                        if (url.startsWith(m.mImg)) {
                            adManager.pendingModels.add(m);
                        }
                    }

                    // Stops tracking completion once the manager is no longer active.
                    if (!adManager.active) {
                        return;
                    }

                    shownFlags[index] = true;

                    boolean allFinished = true;
                    for (boolean flag : shownFlags) {
                        if (!flag) {
                            allFinished = false;
                            break;
                        }
                    }

                    if (!allFinished) {
                        return;
                    }

                    // Runs the task at once, then cancels the posted timeout so the task does not
                    // run a second time.
                    adManager.dispatchTask.run();
                    adManager.handler.removeCallbacks(adManager.dispatchTask);
                }

                @Override
                public void onLoadFailed(View view, String url, String failReason) {
                    // Failures only show a toast in debuggable builds; the loaded flag stays
                    // unset, so the timeout path decides.
                    if (DeviceInfo2.isDebuggable()) {
                        ToastUtils.showShortToast("splashAds loadFailed \nurl:" + url + "\n failReason:" + failReason);
                    }
                }
            };
            // Starts the load; results arrive through the listener above.
            request.fetch();
        }

        return true;
    }

    @Override
    public final int getPriority() {
        return 1000;
    }

    @Override
    public final boolean isRequired() {
        return false;
    }

    @Override
    public final boolean isCover() {
        return false;
    }

    @Override
    public final boolean isDismissWhenCover() {
        return false;
    }

}
