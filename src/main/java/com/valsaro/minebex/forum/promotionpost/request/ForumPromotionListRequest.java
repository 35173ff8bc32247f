/*
 * Builds the request for an activity's response list. It always carries the activity id and sort
 * order from the constructor. The first comment id and comment id are added only when their
 * setters are called.
 */
package com.valsaro.minebex.forum.promotionpost.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionListData;

public class ForumPromotionListRequest extends BridgeBaseFrameRequest<ForumPromotionListData> {

    public ForumPromotionListRequest(String uuid, int sortBy) {
        setApiMethod("yuerbao.forum.activity.response.list");
        setActivityId(uuid);
        setSortBy(sortBy);
    }

    public ForumPromotionListRequest setActivityId(String uuid) {
        mUrlParams.put("activity_id", uuid);
        return this;
    }

    public ForumPromotionListRequest setSortBy(int sortBy) {
        mUrlParams.put("sort_by", sortBy);
        return this;
    }

    /**
     * Each setter writes one URL parameter and returns this, so it can be chained after the
     * constructor.
     */
    public ForumPromotionListRequest setFirstCommentId(String firstCommentId) {
        mUrlParams.put("first_comment_id", firstCommentId);
        return this;
    }


    public ForumPromotionListRequest setCommentId(String commentId) {
        mUrlParams.put("comment_id", commentId);
        return this;
    }
}
