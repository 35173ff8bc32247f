/*
 * Keeps the last searches for each user and channel in the "search_settings" SharedPreferences as
 * a JSON SearchSuggestResult. The key is "search_infos_" plus the user id plus channelType, so
 * channelType must be set before any call. Entries are stored oldest first and getSearchHistory
 * returns them newest first. addSearchHistory removes earlier entries with the same key, appends
 * the new one and keeps at most ten.
 */
package com.valsaro.minebex.search.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.search.model.SearchSuggestResult;
import com.valsaro.minebex.utils.JsonUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchHistory {
    /**
     * Filled on the first getPreferences call, so the Context of later calls is not used.
     */
    private static SharedPreferences preferences;
    /**
     * Static state shared by all callers. It is added to the key by string concatenation, so a
     * null value gives a key ending in "null".
     */
    public static String channelType;
    private static final String[] legacyKeys = { "pids_news", "brandid_new" };
    /**
     * Fixed when the class is first initialised; for user id 42 it is "search_infos_42", and with
     * channel "all" the key becomes "search_infos_42all".
     */
    private static final String historyKeyPrefix = "search_infos_" + UserManager.getUser().mUId;

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("search_settings", Context.MODE_PRIVATE);
        }
        return preferences;
    }
    
    public static List<SearchSuggestItem> getSearchHistory(Context context) {
        List<SearchSuggestItem> history;

        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String histStr = sp.getString(historyKeyPrefix+channelType, "");
        // 做个兼容，把旧的老数据移动下
        if (TextUtils.isEmpty(histStr) && TextUtils.equals("all", channelType)) {
            histStr = sp.getString(historyKeyPrefix, "");
            editor.remove(historyKeyPrefix);
            editor.apply();
        }

        if (TextUtils.isEmpty(histStr)) {
            history = new ArrayList<>();
        } else {
            // Stored order is oldest first because addSearchHistory appends, so [a, b, c] comes
            // back as [c, b, a].
            SearchSuggestResult result = JsonUtil2.fromJson5(histStr, SearchSuggestResult.class);
            // 倒叙一下
            Collections.reverse(result.mSearchSuggestItems);
            history = result.mSearchSuggestItems;
        }
        return history;
    }

    /**
     * 增加搜索历史
     * @param item
     */
    public static void addSearchHistory(Context context,SearchSuggestItem item) {
        // Copies the key, source, cids and bids and tags the copy with the current channel rather
        // than the caller's value.
        SearchSuggestItem item2 = new SearchSuggestItem(item.mKey);
        item2.mSource = item.mSource;
        item2.mCids = item.mCids;
        item2.mBids = item.mBids;
        item2.mChannelType = channelType;
        SearchSuggestResult history;
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String histStr = sp.getString(historyKeyPrefix+channelType, "");

        if (TextUtils.isEmpty(histStr)) {
            history = new SearchSuggestResult();
            history.mSearchSuggestItems = new ArrayList<>();
            history.mSearchSuggestItems.add(item2);
        } else {
            history = JsonUtil2.fromJson5(histStr, SearchSuggestResult.class);
            //判断是否已存在该搜索key，存在则删除之前的
            Iterator<SearchSuggestItem> listIt=history.mSearchSuggestItems.iterator();
            while(listIt.hasNext()){
                SearchSuggestItem item1=listIt.next();
                if (TextUtils.equals(item2.mKey, item1.mKey)) {
                    listIt.remove();
                }
            }
            //把该历史添加到最后
            history.mSearchSuggestItems.add(item2);
            history.mSearchSuggestItems = trimHistory(history.mSearchSuggestItems);
        }
        // apply writes the change asynchronously; the in-memory preferences update at once.
        editor.putString(historyKeyPrefix+channelType, history.toJsonString());
        editor.apply();
    }

    /**
     * 清空历史
     *
     * */
    public static void clearSearchHistory(Context context) {
        SharedPreferences sp = getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Clears only the history of the current channel.
        editor.remove(historyKeyPrefix+channelType);
        editor.apply();
    }

    /**
     * 保留最后10条
     * @param historyList
     */
    private static List<SearchSuggestItem> trimHistory(List<SearchSuggestItem> historyList) {

        // A single add grows the list by at most one, so removing the oldest entry at index 0
        // brings 11 back to 10.
        if (historyList.size() > 10) {
            historyList.remove(0);
        }
        return historyList;
    }
}
