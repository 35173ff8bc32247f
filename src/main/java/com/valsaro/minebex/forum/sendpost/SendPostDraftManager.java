/*
 * Keeps one post draft in preferences as JSON under a fixed key, so each save overwrites the
 * previous draft.
 */
package com.valsaro.minebex.forum.sendpost;

import android.content.Context;

import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;

/**
 * 草稿管理
 */
public class SendPostDraftManager {
    public static void saveDraft(Context context, SendPostBean sendPostBean){
        PrefUtils.putString(context, "forum_draft_post", JsonUtils.toJsonString(sendPostBean));
    }

    public static SendPostBean loadDraft(Context context){
        SendPostBean result = null;
        String json = PrefUtils.getString(context, "forum_draft_post");
        // Any exception thrown while parsing the stored JSON is swallowed and the method returns
        // null, so callers must handle a null draft.
        try{
            result = JsonUtils.fromJsonClass(json, SendPostBean.class);
        } catch (Exception ignore){
        }

        return result;
    }

    public static void clearDraft(Context context){
        PrefUtils.remove(context, "forum_draft_post");
    }
}
