package com.minebex.android.hbpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.config.PopFaceAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * Reads the pop layer configs from the PopLayer's face adapter and finds those for a page.
 */
public abstract class PopConfigManager<T extends PopConfigItem> {
    public PopLayer popLayer;
    private final List<T> configItems = new ArrayList<>();
    private final List<String> blackList = new ArrayList<>();

    protected abstract T createItem(String key, JSONObject json);

    public void loadConfig(boolean firstLoad, Context context) {
        PopFaceAdapter faceAdapter = popLayer.mFaceAdapter;
        List<T> items = new ArrayList<>();
        String names = faceAdapter.getPopConfig();
        if (!TextUtils.isEmpty(names)) {
            for (String name : names.split(",")) {
                String value = faceAdapter.getConfigValue(name.trim());
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    items.add(createItem(name.trim(), new JSONObject(value)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        List<String> blocked = new ArrayList<>();
        String black = faceAdapter.getBlackList();
        if (!TextUtils.isEmpty(black)) {
            for (String uri : black.split(",")) {
                blocked.add(uri.trim());
            }
        }
        synchronized (configItems) {
            configItems.clear();
            configItems.addAll(items);
            blackList.clear();
            blackList.addAll(blocked);
        }
    }

    /**
     * The configs that pop on the page uri at the given time.
     */
    public List<T> findConfigs(String uri, long now) {
        List<T> result = new ArrayList<>();
        synchronized (configItems) {
            if (blackList.contains(uri)) {
                return result;
            }
            for (T item : configItems) {
                if (TextUtils.equals(item.uri, uri) && item.isInTime(now)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
