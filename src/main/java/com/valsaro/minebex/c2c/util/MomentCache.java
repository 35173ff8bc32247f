/*
 * Keeps moment drafts as JSON in a private SharedPreferences file, one entry per signed-in user
 * and moment type. Keys are built as moment_<uid>_<type>, e.g. user 123 with type 2 gives
 * moment_123_2. Type 5 is special only in hasCache and clearCache, which hand it to
 * MomentContentHelper; saveCache and loadCache use the key path for every type, 5 included.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.MomentPostData;
import com.valsaro.minebex.c2c.moment.MomentContentHelper;
import com.valsaro.minebex.utils.GsonUtils;

public final class MomentCache {
    /**
     * Opened once from the first context passed in and reused after that; mode 0 is private.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("moment_cache", 0);
        }
        return prefs;
    }

    public static boolean hasCache(Context context, int momentType) {
        if (momentType == 5) {
            // 类型5的草稿由MomentContentHelper单独存储
            return MomentContentHelper.hasCachedDraft(context.getApplicationContext());
        }
        // Reads the current user's uid, so user info must be available. An empty stored string
        // counts as no draft.
        String key = "moment_" + UserSessionManager.getUserInfo().mUId + "_" + momentType;
        return !TextUtils.isEmpty(getPrefs(context).getString(key, null));
    }

    public static void clearCache(Context context, int momentType) {
        if (momentType == 5) {
            // 类型5的草稿由MomentContentHelper单独清除
            MomentContentHelper.clearCachedDraft(context.getApplicationContext());
            return;
        }
        String key = "moment_" + UserSessionManager.getUserInfo().mUId + "_" + momentType;
        getPrefs(context).edit().remove(key).apply();
    }

    public static void saveCache(Context context, int momentType, MomentPostData momentPostData) {
        String key = "moment_" + UserSessionManager.getUserInfo().mUId + "_" + momentType;
        // apply writes to disk asynchronously, but loadCache sees the new value at once.
        getPrefs(context).edit().putString(key, GsonUtils.toJson3(momentPostData)).apply();
    }

    /**
     * 从本地加载圈儿草稿
     */
    public static MomentPostData loadCache(Context context, int momentType) {
        String key = "moment_" + UserSessionManager.getUserInfo().mUId + "_" + momentType;
        String json = getPrefs(context).getString(key, null);
        // A missing or empty entry gives null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJsonSafely(json, MomentPostData.class);
    }
}
