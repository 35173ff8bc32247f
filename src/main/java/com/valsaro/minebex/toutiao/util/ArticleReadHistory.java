/*
 * Keeps an in-memory list of read article ids, newest first, loaded from preferences as one
 * "&"-joined string and saved back in the same form. loadReadList starts a single background read.
 * isRead and markRead start that read while the list is still null. The list is only assigned in
 * onPostExecute, so until then isRead reports false and markRead records nothing. saveReadList
 * serializes the list on a pool thread.
 */
package com.valsaro.minebex.toutiao.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ArticleReadHistory {

    /**
     * Set before the task runs, so calls made while loading start no second task; nothing resets
     * it.
     */
    private static boolean loaded;
    private static ArrayList<String> readList;
    private static final String KEY_ARTICLE_READ = "article_read";
    private static final int KEEP_MAX = 100;

    public static void loadReadList() {
        if (!loaded) {
            loaded = true;
            new AsyncTask<Void, Void, Void>() {
                private String raw;

                @Override
                protected Void doInBackground(Void... params) {
                    raw = PrefUtils.getString(
                            BaseApplication.getMyself(), KEY_ARTICLE_READ, "");
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (!TextUtils.isEmpty(raw)) {
                        // Example: a stored "a&b" becomes [a, b]; an empty stored value gives an
                        // empty list.
                        readList = new ArrayList<>(Arrays.asList(raw.split("&")));
                    } else {
                        readList = new ArrayList<>();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static boolean isRead(String id) {
        if (readList != null) {
            return readList.contains(id);
        } else {
            loadReadList();
            return false;
        }
    }

    public static void markRead(String id) {
        if (readList == null) {
            loadReadList();
        } else {
            if (!readList.contains(id)) {
                // Ids are inserted at the front, so trimming to KEEP_MAX keeps the 100 most
                // recent; a 101st id drops the oldest one from the end.
                readList.add(0, id);
                if (readList.size() > KEEP_MAX) {
                    readList = new ArrayList<>(readList.subList(0, KEEP_MAX));
                }
            }
        }
    }

    public static void saveReadList() {
        // Nothing is written while the list is null or empty, so the stored string is left as it
        // was.
        if (!CollectionUtils.isEmpty(readList)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Each id is followed by "&", so [a, b] builds "a&b&". The non-empty check
                    // guarantees there is a trailing character to strip.
                    StringBuilder builder = new StringBuilder();
                    for (String item : readList) {
                        builder.append(item).append("&");
                    }
                    // 去掉末尾的 "&"
                    String ret = builder.substring(0, builder.length() - 1);
                    PrefUtils.setString(BaseApplication.getMyself(), KEY_ARTICLE_READ, ret);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
