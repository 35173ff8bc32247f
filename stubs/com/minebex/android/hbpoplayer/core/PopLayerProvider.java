package com.minebex.android.hbpoplayer.core;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.DynamicConfigListener;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.valsaro.android.hbhybrid.HBWebView;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * What the app supplies to a pop layer, each call told which PopLayer asks: the web view, the
 * configs and the clock.
 */
public interface PopLayerProvider {

    HBWebView createWebView(Context context, PopLayer popLayer, PopConfigItem popInfo);

    String getBlackList(Context context, PopLayer popLayer);

    String getPopConfig(Context context, PopLayer popLayer);

    String getConfigValue(Context context, PopLayer popLayer, String name);

    long getCurrentTime(Context context, PopLayer popLayer);

    void loadDynamicConfig(PopLayer.PopEvent popEvent, PopConfigItem popInfo, Activity activity, DynamicConfigListener callback);
}
