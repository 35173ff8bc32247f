/*
 * Loads one post's detail from yuerbao.forum.post.detail.get with post_id and api_v=3; the request
 * type is not set here, so whatever the base class sets applies.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostDetailData;
import com.valsaro.minebex.net.BaseApiRequest;

public class ForumPostDetailRequest extends BaseApiRequest<ForumPostDetailData> {
    public ForumPostDetailRequest(int postId) {
        setApiMethod("yuerbao.forum.post.detail.get");
        mUrlParams.put("post_id", postId);
        mUrlParams.put("api_v", 3);
    }
}
