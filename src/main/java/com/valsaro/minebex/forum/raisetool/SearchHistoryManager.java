/*
 * Keeps the last few search keywords for a tool screen in an LRU cache of five entries and mirrors
 * them to secure shared preferences as a JSON array. getInstance must run first, because it
 * creates the singleton, the cache and the preferences that the static getHistory and the instance
 * methods read. The cache is keyed by each keyword's hashCode, so repeating a keyword refreshes it
 * instead of adding a copy.
 */
package com.valsaro.minebex.forum.raisetool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class SearchHistoryManager {
    private static SearchHistoryManager instance;
    private static SharedPreferences preferences;
    private static LruCache<Integer, String> historyCache;
    private Context context;

    /**
     * Sets the static preferences field, which getInstance reads right after construction.
     */
    private SearchHistoryManager(Context context) {
        this.context = context;
        preferences = SecurePreferences.getPrefs(context, "tool_preference");
    }

    /**
     * The first call loads the saved JSON list in its stored order, oldest first, which restores
     * the cache's recency order. Later calls return the same instance and ignore their context.
     * Empty or missing data leaves the cache empty.
     */
    public static SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryManager(context);
            historyCache = new LruCache<>(5);
            String json = preferences.getString("search_history", "");
            if (TextUtils.isEmpty(json)) return instance;
            ArrayList<String> keywords = GsonUtils.fromJson4(json, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (CollectionUtils.isEmpty(keywords)) return instance;
            for (String key : keywords) {
                historyCache.put(key.hashCode(), key);
            }
        }
        return instance;
    }

    /**
     * Puts the keyword in as most recent, which evicts the least recent once a sixth distinct
     * keyword arrives. It then rewrites the whole stored history from the cache snapshot, oldest
     * first.
     */
    final public void addKeyword(String keyword) {
        historyCache.put(keyword.hashCode(), keyword);
        Map<Integer, String> snap = historyCache.snapshot();
        ArrayList<String> list = new ArrayList<>();
        list.addAll(snap.values());
        String json = GsonUtils.toJson3(list);
        SecurePreferences.putSecureString(context, "tool_preference", "search_history", json);
    }

    /**
     * Returns null rather than an empty list when nothing is stored. For example, adding a, b, c
     * and then a again orders the snapshot b, c, a, so this returns a, c, b.
     */
    public static ArrayList<String> getHistory() {
        Map<Integer, String> snap = historyCache.snapshot();
        if (snap.size() == 0) return null;
        ArrayList<String> his = new ArrayList<>(snap.size());
        his.addAll(snap.values());
        // most recent first
        Collections.reverse(his);
        return his;
    }

    /**
     * Empties both the cache and the stored entry, so the next load after a restart also starts
     * empty.
     */
    final public void clear() {
        historyCache.evictAll();
        SecurePreferences.removeSecure(context, "tool_preference", "search_history");
    }
}
