/*
 * Stores post drafts as JSON strings in ForumPrefs. The key joins the current session's user id
 * and an integer draft type, so each user keeps at most one draft per type. Save overwrites, load
 * parses, and clear removes that single key.
 */
package com.valsaro.minebex.forum.sendpost;

import android.content.Context;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.utils.ForumPrefs;

/**
 * 存取草稿
 */

public final class SendPostDraftStore {

    public static void saveDraft(Context context, SendPostBean post, int type) {
        // Example key: a user id of 123 and type 1 give "forum_draft_post_123_1".
        String key = "forum_draft_post_" + UserSessionManager.getUserInfo().mUId + "_" + type;
        String value = JsonUtil2.toJson2(post);
        ForumPrefs.putString(context, key, value);
    }

    public static SendPostBean loadDraft(Context context, int type) {
        String key = "forum_draft_post_" + UserSessionManager.getUserInfo().mUId + "_" + type;
        String value = ForumPrefs.getStringMigrated(context, key, "");

        try {
            // Any parse exception is swallowed and null is returned, so callers treat an
            // unreadable draft the same as a missing one.
            return JsonUtil2.fromJson3(value, SendPostBean.class);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void clearDraft(Context context, int type) {
        String key = "forum_draft_post_" + UserSessionManager.getUserInfo().mUId + "_" + type;
        // Called for its side effect before the static ForumPrefs.instance is read on the next
        // line.
        ForumPrefs.getInstance(context);
        // apply() commits the removal to SharedPreferences asynchronously.
        ForumPrefs.instance.preferences.edit().remove(key).apply();
    }
}
