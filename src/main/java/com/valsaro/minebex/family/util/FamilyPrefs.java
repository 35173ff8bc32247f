package com.valsaro.minebex.family.util;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.family.search.modle.SearchItem;

import java.util.List;

/**
 * 亲子游偏好设置（城市、经纬度）与搜索历史，存储同 SearchHistoryStore
 */
public class FamilyPrefs {

    public static void putInt(String key, int value) {
        SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(String key) {
        return SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), key);
    }

    public static void putString(String key, String value) {
        SearchHistoryStore.getPrefs(AppGlobals.getApplication()).edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    /**
     * null when the key was never written.
     */
    public static String getString(String key) {
        return SearchHistoryStore.getPrefs(AppGlobals.getApplication()).getString(key, null);
    }

    public static List<SearchItem> getSearchHistory() {
        return SearchHistoryStore.getSearchHistory(AppGlobals.getApplication());
    }

    public static void saveSearchHistory(SearchItem item) {
        SearchHistoryStore.addSearchHistory(AppGlobals.getApplication(), item);
    }

    public static void clearSearchHistory() {
        SearchHistoryStore.clearSearchHistory(AppGlobals.getApplication());
    }
}
