/*
 * Keeps ids of read posts as one string of "&"-terminated ids in shared preferences, with a home
 * key and a forum key. The caller owns the StringBuffer: load appends the stored text to it, add
 * appends new ids, and save writes it back. Adapters are refreshed so rows can reflect the buffer.
 */
package com.valsaro.minebex.forum.common.base;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.BaseApplication;
import androidx.recyclerview.widget.RecyclerView;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 已读帖子id的读取与保存
 */
public class ReadPostIdStore {
    public static void loadReadPostIds(final RecyclerView.Adapter adapter, final int type, final StringBuffer buffer) {
        new AsyncTask<Void, Void, Void>() {
            // Type 1 reads the home key; any other value reads the forum key.
            String readKey = (type == 1)
                    ? "has_read_post_ids_key_of_home"
                    : "has_read_post_ids_key_of_forum";

            String resultText;

            @Override
            protected Void doInBackground(Void... params) {
                resultText = PrefUtils.getString(BaseApplication.getMyself(), readKey, "");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so touching the adapter is allowed here;
                // nothing changes when the stored text is empty. Any ids already in the buffer
                // stay ahead of the loaded ones.
                if (!TextUtils.isEmpty(resultText)) {
                    buffer.append(resultText);
                    adapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void addReadPostId(RecyclerView.Adapter adapter, String postId, StringBuffer buffer) {

        // A null buffer or an id the buffer already contains leaves everything unchanged and skips
        // the refresh.
        if (buffer == null || buffer.toString().contains(postId)) {
            return;
        }

        buffer.append(postId).append("&");
        adapter.notifyDataSetChanged();
    }

    public static void saveReadPostIds(final int type, final StringBuffer buffer) {
        if (buffer == null) {
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Type 2 writes the forum key; any other value writes the home key.
                String key = (type == 2)
                        ? "has_read_post_ids_key_of_forum"
                        : "has_read_post_ids_key_of_home";
                // Read on a worker thread; StringBuffer methods are synchronized, so the snapshot
                // is consistent.
                String ids = buffer.toString();
                //已读数量不能过大，太大则只取一半
                if (ids.length() > 1000) {
                    // Keeps the later half by characters; e.g. 1200 characters keep the last 600.
                    ids = ids.substring(ids.length() / 2, ids.length());
                }

                PrefUtils.setString(BaseApplication.getMyself(), key, ids);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
