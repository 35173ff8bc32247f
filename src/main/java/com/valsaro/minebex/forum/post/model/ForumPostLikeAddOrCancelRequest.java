/*
 * Builds a POST request that adds or removes a like on one post. It picks the API method from
 * isAdd and sends the id as post_id.
 */
package com.valsaro.minebex.forum.post.model;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostLikeAddOrCancelRequest extends ForumApiRequest<BaseModel> {

    public ForumPostLikeAddOrCancelRequest(int postId, boolean isAdd){
        super();
        setRequestType(NetRequest.RequestType.POST);
        if (isAdd) {
            setApiMethod("yuerbao.forum.post.like.add");
        } else {
            setApiMethod("yuerbao.forum.post.like.delete");
        }

        mEntityParams.put("post_id", postId);
    }
}
