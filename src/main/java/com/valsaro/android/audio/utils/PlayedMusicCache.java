/*
 * Keeps the set of played program ids for the signed-in user in the app's audio preferences,
 * stored as ids joined by "&". The first read loads the set and caches it in a static field. Saves
 * write a given array's keys under the passed key with the user id appended.
 */
package com.valsaro.android.audio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.AppUtils3;

public final class PlayedMusicCache {
    /**
     * Null until the first getPlayedIds call, which then keeps returning this same instance.
     */
    public static SparseIntArray playedIds;

    public static SparseIntArray getPlayedIds() {
        if (playedIds != null) {
            return playedIds;
        }
        // The key is fixed here, so savePlayedIds must be given the same key for its ids to be
        // read back.
        playedIds = loadPlayedIds("forum_played_music_id_key");
        return playedIds;
    }

    public static void savePlayedIds(String key, SparseIntArray playedIds) {
        // Without a session nothing is written.
        if(!UserSessionManager.hasSession()){
            return;
        }
        if (playedIds == null) {
            return;
        }
        SharedPreferences sharedPreferences = AppGlobals.getApplication()
                .getSharedPreferences(AppGlobals.getApplication().getPackageName() + ".audio", Context.MODE_PRIVATE);
        StringBuilder playedIdsStr = new StringBuilder();
        for (int i = 0; i < playedIds.size(); i++) {
            // Only keys are stored and their values are dropped; each id is followed by "&", so
            // ids 5 and 9 become "5&9&".
            playedIdsStr.append(playedIds.keyAt(i)).append("&");
        }
        // Appending the user id gives each account its own stored set.
        sharedPreferences.edit().putString(key + UserSessionManager.getUserInfo().mUId, playedIdsStr.toString()).apply();
    }

    private static SparseIntArray loadPlayedIds(String key) {
        if(!UserSessionManager.hasSession()){
            return new SparseIntArray(0);
        }
        SparseIntArray playedIds = new SparseIntArray();
        SharedPreferences sharedPreferences = AppGlobals.getApplication()
                .getSharedPreferences(AppGlobals.getApplication().getPackageName() + ".audio", Context.MODE_PRIVATE);
        String playedIdsStr = sharedPreferences.getString(key + UserSessionManager.getUserInfo().mUId, "");
        if (TextUtils.isEmpty(playedIdsStr)) {
            return new SparseIntArray(0);
        }
        // split drops trailing empty strings, so "5&9&" yields just "5" and "9", and each id is
        // stored with value 1.
        for (String key1 : playedIdsStr.split("&")) {
            playedIds.put(AppUtils3.parseIntSafe(key1), 1);
        }
        // keep at most 50 ids
        if (playedIds.size() > 50) {
            int remove = playedIds.size() - 50;
            for (int i = 0; i < remove; i++) {
                // SparseIntArray keeps keys in ascending order, so removing index 0 drops the
                // smallest ids; with 53 ids, the three smallest are removed.
                playedIds.removeAt(0);
            }
        }
        return playedIds;
    }

}
