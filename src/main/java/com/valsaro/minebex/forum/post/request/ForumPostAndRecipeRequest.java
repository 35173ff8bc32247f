/*
 * Request for the detail of a post or recipe, with api_v 6 and the post id as URL parameters.
 * fromSource is sent only when it is positive; zero or a negative value leaves from_source out.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;

/**
 * 帖子和菜谱合并后的接口
 *
 */
public class ForumPostAndRecipeRequest extends ForumApiRequest<ForumPostDetailData> {

    public ForumPostAndRecipeRequest(int postId, int fromSource) {
        setApiMethod("yuerbao.forum.post.detail.get");
        mUrlParams.put("post_id", postId);
        mUrlParams.put("api_v",6);
        if (fromSource > 0) {
            mUrlParams.put("from_source", fromSource);
        }
    }

}
