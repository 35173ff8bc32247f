package com.minebex.android.hbpoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minebex.android.hbpoplayer.config.DefaultFaceAdapter;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.config.PopFaceAdapter;
import com.minebex.android.hbpoplayer.config.PopOptions;
import com.minebex.android.hbpoplayer.event.PopEventManager;
import com.minebex.android.hbpoplayer.view.PopContainer;

public class PopLayer {
    private static final String TAG = "PopLayer";

    /**
     * Broadcast with the config item's key as the "event" extra when the current container reports
     * that it is displayed.
     */
    public static final String ACTION_OUT_DISPLAY = "com.valsaro.android.poplayer.action.out.DISPLAY";
    public static final String ACTION_OUT_DISMISS = "com.valsaro.android.poplayer.action.out.DISMISS";
    /**
     * This prefix is 11 characters long, which is why `onInterceptEvent` takes `substring(11)`.
     */
    public static final String POPEVENT = "poplayer://";
    public static final String ACTION_POP = "com.valsaro.android.poplayer.action.POP";
    public static final String EXTRA_KEY_PARAM = "param";
    public static final String EXTRA_KEY_EVENT = "event";
    private static Context mContext;
    /**
     * Static, so once any instance completes setup, every later `setup` call returns early.
     */
    private static boolean sSetup;
    private PopEventManager mEventManager;
    public PopFaceAdapter mFaceAdapter;
    private static PopLayer sPoplayer;
    public PopConfigManager<?>  mConfigManager;

    public PopLayer(PopFaceAdapter faceAdapter) {
        // Uses a DefaultFaceAdapter as the config manager.
        this(faceAdapter, new DefaultFaceAdapter());
    }

    public PopLayer(PopFaceAdapter faceAdapter, PopConfigManager<?>  configManager) {
        this.mFaceAdapter = faceAdapter;
        this.mConfigManager = configManager;
        // The back-reference is set before `setup`, so the config manager can already reach this
        // instance while loading.
        this.mConfigManager.popLayer = this;
        sPoplayer = this;
    }

    public void setup(Application context) {
        // Any throwable is caught. Because `sSetup` is set only at the end, a failed setup leaves
        // it false and a later call runs again.
        try {
            if (sSetup) {
                return;
            }
            mContext = context;
            mEventManager = new PopEventManager(context, this);
            context.registerActivityLifecycleCallbacks(mEventManager);
            // `setup` passes true here, while `updateCacheConfigAsync` passes false.
            mConfigManager.loadConfig(true, mContext);
            // The receiver keeps the event manager created just above, which is why
            // `mEventManager` has to be assigned first.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(new InternalBroadcastReceiver(getEventManager()), new IntentFilter(ACTION_POP));
            sSetup = true;
        } catch (Throwable tr) {
            new StringBuilder("PopLayer.setup fail.").append(tr.toString());
        }
    }

    public static PopLayer getReference() {
        return sPoplayer;
    }

    public PopEventManager getEventManager() {
        return mEventManager;
    }

    public long getCurrentTimeStamp() {
        return mFaceAdapter.getCurrentTime();
    }

    static class InternalBroadcastReceiver extends BroadcastReceiver {

        private final PopEventManager eventManager;

        public InternalBroadcastReceiver(PopEventManager eventManager) {
            this.eventManager = eventManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String uri = intent.getStringExtra(EXTRA_KEY_EVENT);
                String param = intent.getStringExtra(EXTRA_KEY_PARAM);
                // Broadcast events are dispatched with source 1 and no delay. Missing extras give
                // a null uri or param, and throwables are swallowed.
                eventManager.dispatch(new PopEvent(uri, param, 1), 0L);
                new StringBuilder("InternalBroadcastReceiver.onReceive?uri=").append(intent.getStringExtra(EXTRA_KEY_EVENT));
            } catch (Throwable tr) {
            }
        }
    }

    public void updateCacheConfigAsync() {
        try {
            // Relies on `mContext` from `setup`; any failure is swallowed.
            mConfigManager.loadConfig(false, mContext);
        } catch (Throwable tr) {
            // Nothing
        }
    }

    public void internalNotifyDisplayedIfPopLayerView(PopContainer webViewContainer) {
        PopContainer current = getCurrentWebViewContainer();
        // A container that is no longer the current one is ignored, so it neither broadcasts nor
        // triggers the hook.
        if (null != current && current.equals(webViewContainer)) {
            LocalBroadcastManager.getInstance(webViewContainer.getContext()).sendBroadcast(new Intent(ACTION_OUT_DISPLAY).putExtra(EXTRA_KEY_EVENT, webViewContainer.getConfigItem().getKey()));
            onDisplayed(webViewContainer.getActivity(), webViewContainer.getConfigItem(), webViewContainer, webViewContainer.getPopLayerEvent());
        }
    }

    public void internalNotifyDismisssedIfPopLayerView(PopContainer webViewContainer) {
        PopContainer current = getCurrentWebViewContainer();
        if (null != current && current.equals(webViewContainer)) {
            // The hook runs before the current container is cleared, so overriding code can still
            // see it as current. No broadcast is sent on dismiss.
            onDismissed(current.getActivity(), current.getConfigItem(), webViewContainer, current.getPopLayerEvent());
            clearCurrentWebViewContainer();
        }
    }

    private void clearCurrentWebViewContainer() {
        PopEventManager.clearCurrentContainer();
    }

    public Activity internalGetCurrentActivity() {
        return getEventManager().getCurrentActivity();
    }

    public void internalDispatchEvent(PopEvent event, long dispatchDelay) {
        getEventManager().dispatch(event, dispatchDelay);
    }

    public void removeAllDispatchedEvents() {
        // Drops every pending message and callback on the event manager's handler, including
        // delayed dispatches.
        getEventManager().handler.removeCallbacksAndMessages(null);
    }

    /**
     * 直接打开弹层
     *
     * @return true为拦截直接打开弹层，false不拦截
     */
    public boolean onInterceptEvent(PopEvent event) {
        // 判断openType是否为directly
        if(event.uri.startsWith(PopLayer.POPEVENT)) {
            Uri eventUri = Uri.parse(event.uri);
            String openTypeStr = eventUri.getQueryParameter("openType");
            // Any other openType, or none, returns false and leaves the event to normal dispatch.
            if(openTypeStr != null && "directly".equals(openTypeStr)) {
                double modalThreshold = 0;
                try {
                    // A missing parameter makes `parseDouble(null)` throw, so both a missing and
                    // an unparsable value fall back to 0.8.
                    modalThreshold= Double.parseDouble(eventUri.getQueryParameter("modalThreshold"));
                } catch (Throwable e) {
                    modalThreshold=0.8;
                }

                double timeoutWhenNext = 0;
                try {
                    // A missing or unparsable value leaves the timeout at 0.
                    timeoutWhenNext = Double.parseDouble(eventUri.getQueryParameter("timeoutWhenNext"));
                } catch (Throwable e) {
                }


                String showCloseBtnStr = eventUri.getQueryParameter("showCloseBtn");
                // Only "true", in any letter case, gives true; a missing value gives false.
                boolean showCloseBtn = Boolean.parseBoolean(showCloseBtnStr);

                PopOptions options = new PopOptions();
                options.url = event.uri.substring(11);
                options.param = "";
                options.modalThreshold = modalThreshold;
                options.showCloseBtn = showCloseBtn;
                options.timeoutWhenNext = timeoutWhenNext;

                getEventManager().showPop(
                        internalGetCurrentActivity(),
                        options,
                        event);
                return true;
            }
        }
        return false;
    }

    public static PopContainer getCurrentWebViewContainer() {
        return PopEventManager.getCurrentContainer();
    }

    /**
     * 弹层关闭
     */
    public void onDismissed(Activity activity, PopConfigItem config, PopContainer popContainer, PopEvent event) {
    }

    /**
     * 弹层展示
     */
    public void onDisplayed(Activity activity, PopConfigItem config, PopContainer popContainer, PopEvent event) {
    }

    /**
     * 弹层弹出
     */
    public void onPopped(Activity activity, PopConfigItem config, PopContainer popContainer, PopEvent event) {
    }

    /**
     * Immutable event. The broadcast receiver in this class sets source to 1.
     */
    public static final class PopEvent {
        public final String uri;
        public final int source;
        public final String param;

        public PopEvent(String uri, String param, int source) {
            this.uri = uri;
            this.param = param;
            this.source = source;
        }

        @Override
        public final String toString() {
            // The output starts with "a{" and lists uri, param and source.
            return "a{" +
                    "uri='" + uri + '\'' +
                    ", param='" + param + '\'' +
                    ", source=" + source +
                    '}';
        }
    }
}
