package com.minebex.android.hbpoplayer.config;

import com.minebex.android.hbpoplayer.PopConfigManager;

import org.json.JSONObject;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * Config manager that keeps each config as a plain PopConfigItem.
 */
public class DefaultFaceAdapter extends PopConfigManager<PopConfigItem> {

    @Override
    protected PopConfigItem createItem(String key, JSONObject json) {
        return new PopConfigItem(key, json);
    }
}
