/*
 * Records a share of a post with a POST to yuerbao.forum.post.share.add, carrying post_id in the
 * entity parameters and parsing the reply as ForumBaseModel.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostShareAddRequest extends PageRequest<ForumBaseModel> {

    public ForumPostShareAddRequest(int postId) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.post.share.add");
        mEntityParams.put("post_id", postId);
    }
}
