/*
 * Builds the request for one page of a group's posts, with a fixed page size of 20 and api_v 5 in
 * the URL parameters, parsed as ForumPostListData.
 */
package com.valsaro.minebex.forum.data.request;

import android.text.TextUtils;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostListData;

public class ForumPostListRequest extends BridgeBaseFrameRequest<ForumPostListData> {
    public ForumPostListRequest(String group_id, int page, String type, String post_id) {
        mUrlParams.put("group_id", group_id);
        mUrlParams.put("page", page);
        mUrlParams.put("page_size", 20);
        mUrlParams.put("type", type);
        mUrlParams.put("api_v", 5);
        // post_id is added only when it is neither null nor empty.
        if (!TextUtils.isEmpty(post_id))
            mUrlParams.put("post_id", post_id);

        setApiMethod("yuerbao.forum.post.list");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
