package com.minebex.android.hbpoplayer.config;

import android.app.Activity;

import com.minebex.android.hbpoplayer.PopLayer;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * Receives a config fetched by PopFaceAdapter.loadDynamicConfig, on the main thread.
 */
public interface DynamicConfigListener {

    void onConfigLoaded(PopLayer.PopEvent event, String config, Activity activity);
}
