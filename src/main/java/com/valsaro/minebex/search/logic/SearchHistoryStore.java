/*
 * Keeps recent search items per user and per channel in secure preferences as JSON, stored oldest
 * first. Saving moves a repeated key to the end and caps the list at ten. Reading reverses the
 * list so callers get the newest first.
 */
package com.valsaro.minebex.search.logic;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.search.model.SearchSuggestResult;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 存储搜索历史记录模块
 */
public final class SearchHistoryStore {

    /**
     * Built once when the class loads, so it carries the user id current at that moment; each call
     * appends the channel type to form the key.
     */
    private static final String historyPrefix = "search_infos_" + UserSessionManager.getUserInfo().mUId;

    public static List<SearchSuggestItem> getHistory(Context context, String channelType) {
        String searchInfoStr = SecurePreferences.getSecureStringOrDefault(context, "search_settings", historyPrefix + channelType, "");
        if (TextUtils.isEmpty(searchInfoStr)) {
            return new ArrayList<SearchSuggestItem>();
        } else {
            SearchSuggestResult list = GsonUtils.fromJsonSafely(searchInfoStr, SearchSuggestResult.class);
            // Reversing turns the stored oldest-first order into newest-first for display.
            Collections.reverse(list.mSearchSuggestItems);
            return list.mSearchSuggestItems;
        }
    }

    public static void saveHistory(Context context, SearchSuggestItem item, String channelType) {
        SearchSuggestResult result;
        // The fresh copy carries only the key, source, cids, bids, target and the given channel
        // type, so other fields of the passed item are not stored.
        SearchSuggestItem itemToSave = new SearchSuggestItem(item.mKey);
        itemToSave.mSource = item.mSource;
        itemToSave.mCids = item.mCids;
        itemToSave.mBids = item.mBids;
        itemToSave.mTarget = item.mTarget;
        itemToSave.mChannelType = channelType;

        String searchInfoStr = SecurePreferences.getSecureStringOrDefault(context, "search_settings", historyPrefix + channelType, "");
        if (TextUtils.isEmpty(searchInfoStr)) {
            result = new SearchSuggestResult();
            result.mSearchSuggestItems = new ArrayList<SearchSuggestItem>();
            result.mSearchSuggestItems.add(itemToSave);
        } else {
            result = GsonUtils.fromJsonSafely(searchInfoStr, SearchSuggestResult.class);

            for (Iterator<SearchSuggestItem> iterator = result.mSearchSuggestItems.iterator();
                 iterator.hasNext(); ) {
                SearchSuggestItem existing = iterator.next();
                // Matching is by key only, so searching a term again moves it to the end instead
                // of duplicating it.
                if (TextUtils.equals(itemToSave.mKey, existing.mKey)) {
                    iterator.remove();
                }
            }
            result.mSearchSuggestItems.add(itemToSave);
            List<SearchSuggestItem> list = result.mSearchSuggestItems;
            // Example: ten stored items plus a new key gives eleven, and removing index 0 drops
            // the oldest to get back to ten.
            if (list.size() > 10) {
                list.remove(0);
            }
        }
        SecurePreferences.putSecureString(context, "search_settings", historyPrefix + channelType, result.toJsonString());
    }

    /**
     * 清除搜索历史
     */
    public static void clearHistory(Context context, String channelType) {
        SecurePreferences.removeSecure(context, "search_settings", historyPrefix + channelType);
    }

}
