/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the manager keeps the live instances by bundle URL and the image adapter, and posts to the UI thread. */
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXSDKInstance> instancesByUrl = new ConcurrentHashMap<>();
    private final Map<String, WXSDKInstance> instancesById = new ConcurrentHashMap<>();
    private volatile InitConfig initConfig;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void setInitConfig(InitConfig config) {
        initConfig = config;
    }

    IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        InitConfig config = initConfig;
        return config != null ? config.getImgAdapter() : null;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public WXSDKInstance getSDKInstance(String bundleUrl) {
        return bundleUrl == null ? null : instancesByUrl.get(bundleUrl);
    }

    public WXSDKInstance getSDKInstanceById(String instanceId) {
        return instanceId == null ? null : instancesById.get(instanceId);
    }

    void bindInstance(String bundleUrl, WXSDKInstance instance) {
        instancesById.put(instance.getInstanceId(), instance);
        if (bundleUrl != null) {
            instancesByUrl.put(bundleUrl, instance);
        }
    }

    void unbindInstance(WXSDKInstance instance) {
        instancesByUrl.values().remove(instance);
        instancesById.remove(instance.getInstanceId());
    }
}
