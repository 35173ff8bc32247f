package com.minebex.android.hbpoplayer.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.config.PopOptions;
import com.minebex.android.hbpoplayer.view.PopContainer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stand-in for the pop layer engine's event manager: it follows the resumed activity, turns each
 * resume into a page event, and pops the layer whose config matches the page (one layer at a time).
 */
public class PopEventManager implements Application.ActivityLifecycleCallbacks {
    private static PopContainer sCurrentContainer;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private final PopLayer popLayer;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public PopEventManager(Context context, PopLayer popLayer) {
        this.popLayer = popLayer;
    }

    public static PopContainer getCurrentContainer() {
        return sCurrentContainer;
    }

    public static void clearCurrentContainer() {
        sCurrentContainer = null;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getCurrentPage() {
        return getCurrentActivity();
    }

    public void dispatch(final PopLayer.PopEvent event, long dispatchDelay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleEvent(event);
            }
        }, dispatchDelay);
    }

    private void handleEvent(PopLayer.PopEvent event) {
        if (popLayer.onInterceptEvent(event)) {
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing() || sCurrentContainer != null) {
            return;
        }
        List<? extends PopConfigItem> configs = popLayer.mConfigManager.findConfigs(event.uri, popLayer.getCurrentTimeStamp());
        if (!configs.isEmpty()) {
            show(activity, configs.get(0), event);
        }
    }

    public void showPop(Activity activity, PopOptions options, PopLayer.PopEvent event) {
        show(activity, new PopConfigItem(options.url, options.url, options.modalThreshold, options.showCloseBtn), event);
    }

    /**
     * Pops a layer asked for by a page; outside its time window it is dropped unless ignoreTime.
     */
    public void triggerPop(Activity activity, PopConfig config, PopLayer.PopEvent event) {
        PopConfigItem item = new PopConfigItem(config.uuid, config.url, config.modalThreshold, config.showCloseBtn);
        if (!config.ignoreTime) {
            item.startTime = config.startTimeStamp;
            item.endTime = config.endTimeStamp;
            if (!item.isInTime(popLayer.getCurrentTimeStamp())) {
                return;
            }
        }
        show(activity, item, event);
    }

    private void show(Activity activity, PopConfigItem item, PopLayer.PopEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sCurrentContainer != null) {
            sCurrentContainer.dismiss();
        }
        PopContainer container = new PopContainer(activity, item, event);
        container.webView = popLayer.mFaceAdapter.createWebView(activity);
        container.show();
        sCurrentContainer = container;
        popLayer.onPopped(activity, item, container, event);
        popLayer.internalNotifyDisplayedIfPopLayerView(container);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        dispatch(new PopLayer.PopEvent(activity.getClass().getName(), null, 2), 0L);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (sCurrentContainer != null && sCurrentContainer.getActivity() == activity) {
            clearCurrentContainer();
        }
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * A layer asked for by a page through the hybrid bridge.
     */
    public class PopConfig {
        final String url;
        final double modalThreshold;
        final String uuid;
        final String debugInfo;
        final boolean ignoreTime;
        final boolean showCloseBtn;
        final long startTimeStamp;
        final long endTimeStamp;

        public PopConfig(String url, double modalThreshold, String uuid, String debugInfo, boolean ignoreTime,
                         boolean showCloseBtn, long startTimeStamp, long endTimeStamp) {
            this.url = url;
            this.modalThreshold = modalThreshold;
            this.uuid = uuid;
            this.debugInfo = debugInfo;
            this.ignoreTime = ignoreTime;
            this.showCloseBtn = showCloseBtn;
            this.startTimeStamp = startTimeStamp;
            this.endTimeStamp = endTimeStamp;
        }
    }
}
