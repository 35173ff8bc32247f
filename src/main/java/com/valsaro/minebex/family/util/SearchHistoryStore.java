/*
 * Wraps two private SharedPreferences files: one holds family preferences as plain ints and
 * strings, such as the last located coordinates, and one holds the search history as a JSON list
 * of keywords. History is stored oldest first under a per-user key. Reads reverse it so the newest
 * comes first, and writes drop duplicates, append the new keyword and cap the list. Every write
 * uses apply, which updates memory at once and saves to disk in the background.
 */
package com.valsaro.minebex.family.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.family.search.modle.SearchHistoryList;
import com.valsaro.minebex.family.search.modle.SearchItem;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 存储亲子游偏好设置及最近的搜索关键字
 */
public class SearchHistoryStore {

    /**
     * Both files are opened lazily on first use and cached for the process, so later calls ignore
     * the context they pass.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences settingsPrefs;


    /**
     * Computed once when the class initialises, so every history read and write in the process
     * uses the user id current at that moment.
     */
    private static final String historyKey = "family_search_info_" + AccountManager.getUserInfo().mUId;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("FamilyPreferenceUtils", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putPreferenceInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getPreferenceInt(Context context, String key) {
        return getPreferenceInt(context, key, 0);
    }

    /**
     * Returns def when the key is missing; the two-argument form passes 0.
     */
    public static int getPreferenceInt(Context context, String key, Integer def) {
        return getPrefs(context).getInt(key, def);
    }

    public static void putPreferenceString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * null when the key was never written.
     */
    public static String getPreferenceString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static SharedPreferences getSettingsPrefs(Context context) {
        if (settingsPrefs == null) {
            settingsPrefs = context.getSharedPreferences("Family_search_settings", Context.MODE_PRIVATE);
        }
        return settingsPrefs;
    }

    /**
     * 获取本地历史记录
     */
    public static List<SearchItem> getSearchHistory(Context context){
        SharedPreferences preferences = getSettingsPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A missing key reads as the empty string and gives an empty list.
        String jsonString = preferences.getString(historyKey, "");
        List<SearchItem> recentlyWatchesList;
        if(TextUtils.isEmpty(jsonString)){
            recentlyWatchesList = new ArrayList<>();
        }else {
            SearchHistoryList recentlyWatches = JsonUtils.fromJsonClass(jsonString,SearchHistoryList.class);
            Collections.reverse(recentlyWatches.mSearchItemLists);//保证最新看的在前面
            recentlyWatchesList = recentlyWatches.mSearchItemLists;
        }
        return recentlyWatchesList;
    }

    /**
     * 添加历史记录
     */
    public static void addSearchHistory(Context context, SearchItem searchItem) {
        // Only the keyword is copied, so any other fields of the given item are not stored.
        SearchItem clone = new SearchItem(searchItem.mKey);
        SharedPreferences preferences = getSettingsPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String jsonString = preferences.getString(historyKey, "");
        SearchHistoryList local;
        // With no stored history the list starts with just this item, so no trim is needed.
        if (TextUtils.isEmpty(jsonString)) {
            local = new SearchHistoryList();
            local.mSearchItemLists = new ArrayList<>();
            local.mSearchItemLists.add(clone);
        } else {
            local = JsonUtils.fromJsonClass(jsonString, SearchHistoryList.class);
            // Every stored entry with the same keyword is removed. Searching a word again moves it
            // to the end, the newest position, without growing the list.
            Iterator<SearchItem> it = local.mSearchItemLists.iterator();
            while (it.hasNext()) {
                SearchItem oldItem = it.next();
                if (TextUtils.equals(clone.mKey, oldItem.mKey)){
                    it.remove();
                }

            }
            local.mSearchItemLists.add(clone);
            trimHistory(local.mSearchItemLists);
        }
        editor.putString(historyKey, local.toJsonString());
        editor.apply();
    }

    /**
     * 清除历史搜索
     */
    public static void clearSearchHistory(Context context){
        SharedPreferences.Editor editor = getSettingsPrefs(context).edit();
        editor.remove(historyKey);
        editor.apply();
    }

    /**
     * 将超出历史记录范围的数据删除
     */
    private static List<SearchItem> trimHistory(List<SearchItem> searchItemList) {
        // Drops only the oldest entry, at index 0. Each add grows the list by at most one, so this
        // holds it at 10: for example, 10 stored plus a new word gives 11, then 10.
        if (searchItemList.size() > 10) {
            searchItemList.remove(0);
        }
        return searchItemList;
    }
}
