/*
 * Paged request for a promotion post's detail. The constructor sets the API method and puts
 * post_id and sort_by into the URL parameters through the chainable setters.
 */
package com.valsaro.minebex.forum.promotionpost.request;

import com.valsaro.minebex.forum.base.ForumBasePageRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionPostReqResult;

public class ForumPromotionPostReqeust extends ForumBasePageRequest<ForumPromotionPostReqResult> {

    public ForumPromotionPostReqeust(String postId , int sortBy) {
        setApiMethod("yuerbao.forum.activity.post.detail.get");
        setPostId(postId);
        setSortBy(sortBy);

    }
    /**
     * Returns the base page-request type, so chained calls after this one reach only base-class
     * setters.
     */
    public ForumBasePageRequest setPostId(String postId) {
        mUrlParams.put("post_id", postId);
        return this;
    }

    public ForumBasePageRequest setSortBy(int sortBy) {
        mUrlParams.put("sort_by", sortBy);
        return this;
    }


}
