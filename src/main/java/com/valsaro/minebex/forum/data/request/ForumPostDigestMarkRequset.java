/*
 * Builds a POST request for the forum digest-mark API method, sending a post id and integer type,
 * with the reply read as ForumBaseModel.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostDigestMarkRequset extends BaseApiRequest<ForumBaseModel> {
    public ForumPostDigestMarkRequset(String postId, int type) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.forum.post.digest.mark");
        // Values go into the body parameters unchecked, so callers must pass a valid post id and
        // type code.
        mEntityParams.put("post_id", postId);
        mEntityParams.put("type", type);
    }
}
