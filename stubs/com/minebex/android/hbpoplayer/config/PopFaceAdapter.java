package com.minebex.android.hbpoplayer.config;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbpoplayer.PopLayer;
import com.valsaro.android.hbhybrid.HBWebView;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * What the app supplies to the pop layer: the web view a layer shows, the configs and the clock.
 */
public interface PopFaceAdapter {

    HBWebView createWebView(Context context);

    /**
     * Comma-separated page uris on which no layer pops.
     */
    String getBlackList();

    /**
     * Comma-separated names of the configs to read with getConfigValue; null when pop layers are off.
     */
    String getPopConfig();

    String getConfigValue(String configName);

    long getCurrentTime();

    void loadDynamicConfig(PopLayer.PopEvent popEvent, PopConfigItem popConfigItem, Activity targetActivity, DynamicConfigListener listener);
}
