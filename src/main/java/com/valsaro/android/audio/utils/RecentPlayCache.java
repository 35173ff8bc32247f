/*
 * Holds up to 20 recently played entries, newest first, in a static list. Reading loads the list
 * once from JSON in the audio preferences under a per-user key. Adding moves any entry for the
 * same album to the front and trims the list. It then writes the list back when a session exists
 * and posts an AudioStopEvent.
 */
package com.valsaro.android.audio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.audio.event.AudioStopEvent;
import com.valsaro.android.audio.model.RecentPlayItem;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.GsonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class RecentPlayCache {

    private static List<RecentPlayItem> recentPlayItems;

    public static List<RecentPlayItem> getRecentPlays() {
        // Without a session a fresh empty list is returned and nothing is cached.
        if(!UserSessionManager.hasSession()){
            return new ArrayList<>();
        }
        if (recentPlayItems == null) {
            SharedPreferences preferences = AppGlobals.getApplication().getSharedPreferences(
                    AppGlobals.getApplication().getPackageName() + ".audio", Context.MODE_PRIVATE);
            String cache = preferences.getString("recent_play_list" + UserSessionManager.getUserInfo().mUId, "");
            // Decoding runs only while the static list is null, so later calls reuse the list in
            // memory.
            recentPlayItems = (List<RecentPlayItem>) GsonUtils.fromJson4(cache, new TypeToken<List<RecentPlayItem>>() {
            }.getType());
        }
        // Falls back to an empty list when decoding yields null.
        if (recentPlayItems == null) {
            recentPlayItems = new ArrayList<>();
        }
        return recentPlayItems;
    }

    public static void addRecentPlay(RecentPlayItem playItem) {
        if (playItem == null) {
            return;
        }
        if (recentPlayItems == null) {
            recentPlayItems = new ArrayList<>();
        }
        for (RecentPlayItem playItem1 : recentPlayItems) {
            // Entries match by album id, so each album keeps only its latest entry.
            if (playItem1.albumId == playItem.albumId) {
                recentPlayItems.remove(playItem1);
                // Breaking right after the removal stops the for-each over the modified list,
                // which would otherwise throw ConcurrentModificationException.
                break;
            }
        }
        recentPlayItems.add(0, playItem);
        // Each add grows the list by at most one, so dropping index 20 after inserting a 21st
        // entry removes the oldest and leaves 20.
        if (recentPlayItems.size() > 20) {
            recentPlayItems.remove(20);
        }
        // Without a session the change stays in memory only.
        if(UserSessionManager.hasSession()){
            SharedPreferences preferences = AppGlobals.getApplication().getSharedPreferences(
                    AppGlobals.getApplication().getPackageName() + ".audio", Context.MODE_PRIVATE);
            String value = GsonUtils.toJson3(recentPlayItems);
            preferences.edit().putString("recent_play_list" + UserSessionManager.getUserInfo().mUId, value).apply();
        }
        // Posted on every non-null add, whether or not the list was saved.
        EventBus.getDefault().post(new AudioStopEvent());
    }

}
