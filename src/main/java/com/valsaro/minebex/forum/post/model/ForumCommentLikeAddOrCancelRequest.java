/*
 * POST request that likes or unlikes a comment. The like argument picks the add or delete API
 * method, and the id is sent as comment_id.
 */
package com.valsaro.minebex.forum.post.model;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumCommentLikeAddOrCancelRequest extends ForumApiRequest<BaseModel> {

    public ForumCommentLikeAddOrCancelRequest(int commentId, boolean like) {
        setRequestType(NetRequest.RequestType.POST);
        // true selects the add method and false the delete method. The same comment_id parameter
        // is sent either way.
        if (like) {
            setApiMethod("yuerbao.forum.comment.like.add");
        } else {
            setApiMethod("yuerbao.forum.comment.like.delete");
        }
        mEntityParams.put("comment_id", commentId);
    }
}
