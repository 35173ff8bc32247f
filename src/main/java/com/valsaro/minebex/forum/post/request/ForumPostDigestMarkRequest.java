/*
 * POST request that sets a post's digest state. It passes the caller's type code unchanged in the
 * body, alongside the post id.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 帖子加精
 *
 */
public class ForumPostDigestMarkRequest extends ForumApiRequest<BaseModel> {
    public ForumPostDigestMarkRequest(int postId, int type) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.digest.mark");
        mEntityParams.put("post_id", postId);
        mEntityParams.put("type", type); //加精or去精等
    }
}
