/*
 * Builds the paged request for a post's comments, putting the post id, the starting page and a
 * fixed page size of 10 into mUrlParams.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumCommentListData;

public class ForumCommentListRequest extends BridgePageRequest<ForumCommentListData> {

    public ForumCommentListRequest(int postId, int initPageNo) {
        mUrlParams.put("post_id", postId);
        mUrlParams.put("page", initPageNo);
        mUrlParams.put("page_size", 10);

        setApiMethod("yuerbao.forum.post.comment.list");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Puts owner_only as 1 into mUrlParams. Nothing in this class removes it once it is set.
     */
    public ForumCommentListRequest setOwnerOnly() {
        mUrlParams.put("owner_only", 1);
        return this;
    }
}
