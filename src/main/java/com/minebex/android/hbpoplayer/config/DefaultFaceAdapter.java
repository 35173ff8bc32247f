package com.minebex.android.hbpoplayer.config;

import com.minebex.android.hbpoplayer.PopConfigManager;

import org.json.JSONObject;

/**
 * Config manager that keeps each config as a plain PopConfigItem.
 */
public class DefaultFaceAdapter extends PopConfigManager<PopConfigItem> {

    @Override
    protected PopConfigItem createItem(String key, JSONObject json) {
        return new PopConfigItem(key, json);
    }
}
