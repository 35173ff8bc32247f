/*
 * Builds the paged request for all replies under one comment. The floor string and the int
 * commentId are put into mUrlParams as given.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumChildCommentListData;

/**
 * 全部回复
 */
public class ChildCommentListRequest extends BridgePageRequest<ForumChildCommentListData> {

    public ChildCommentListRequest(String floor, int commentId) {
        mUrlParams.put("floor", floor);
        mUrlParams.put("comment_id", commentId);
        // The page size is fixed at 20 here and no constructor argument changes it.
        mUrlParams.put("page_size", 20);

        setApiMethod("yuerbao.forum.post.comment.children.list");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
