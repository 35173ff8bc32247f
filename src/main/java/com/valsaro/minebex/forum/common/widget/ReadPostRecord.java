/*
 * Remembers up to 100 recently read post ids in a process-wide BoundedHistory and mirrors it to
 * preferences as JSON under "read_post_ids". getReadPostIds loads the saved list only when the
 * in-memory one is empty, and markRead adds an id and saves the whole list.
 */
package com.valsaro.minebex.forum.common.widget;

import android.text.TextUtils;

import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;

import java.util.LinkedList;

public class ReadPostRecord {

    private static BoundedHistory<String> readPostIds = new BoundedHistory<>(100); // 最近阅读过的帖子ID集合


    public static LinkedList<String> getReadPostIds() {
        // Loading only when empty means stored changes are not reread once the list holds entries.
        if (readPostIds.isEmpty()) {
            String json = ForumPreferenceUtils.getStringAndMigrate(BridgeCommonUtils.getContext(), "read_post_ids", "");
            if (!TextUtils.isEmpty(json)) {
                LinkedList<String> savedPostIds = (LinkedList<String>) BridgeJsonUtil.fromJson(json, new TypeToken<LinkedList<String>>() {
                }.getType());
                if (savedPostIds != null) {
                    readPostIds.replaceAll(savedPostIds);
                }
            }
        }
        return readPostIds.getItems();
    }

    /**
     * Call getReadPostIds first after process start: markRead does not load saved ids, so it would
     * save a list holding only new ids over the stored one.
     */
    public static LinkedList<String> markRead(String id) {
        if (TextUtils.isEmpty(id)) {
            // Empty strings are rejected too, with the same NullPointerException.
            throw new NullPointerException("id can not be null");
        }

        readPostIds.add(id);

        // save to preference
        String json = BridgeJsonUtil.toJson(readPostIds.getItems());
        ForumPreferenceUtils.putString(BridgeCommonUtils.getContext(), "read_post_ids", json);
        return readPostIds.getItems();
    }
}
