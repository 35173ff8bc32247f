/*
 * Pages through a group's posts via yuerbao.forum.post.list with api_v=5, writing group_id, type,
 * page and a fixed page_size of 20 straight into the URL parameters.
 */
package com.valsaro.minebex.forum.post.request;

import android.text.TextUtils;

import com.valsaro.minebex.forum.post.model.ForumPostListData;
import com.valsaro.minebex.frame.model.PageRequest;

public class ForumPostListRequest extends PageRequest<ForumPostListData> {
    public ForumPostListRequest(String group_id, int page, String type, String postId) {
        mUrlParams.put("group_id", group_id);
        mUrlParams.put("page", page);
        mUrlParams.put("page_size", 20);
        mUrlParams.put("type", type);
        mUrlParams.put("api_v", 5);
        // TextUtils.isEmpty is true for both null and "", so post_id is sent only when a non-empty
        // id is given.
        if (!TextUtils.isEmpty(postId))
            mUrlParams.put("post_id", postId);
        setApiMethod("yuerbao.forum.post.list");
    }
}
