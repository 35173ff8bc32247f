/*
 * Builds the request for an activity's list of responses. It sends the activity id and a sort
 * value as URL parameters and parses the reply into ForumPromotionListData.
 */
package com.valsaro.minebex.forum.promotion.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionListData;

/**
 * 对应活动：(活动列表)
 */
public class ForumPromotionListRequest extends ForumPageRequest<ForumPromotionListData> {
    public ForumPromotionListRequest(String activityId, int sortByPraise) {
        setApiMethod("yuerbao.forum.activity.response.list");
        mUrlParams.put("activity_id", activityId);
        mUrlParams.put("sort_by", sortByPraise);
    }
}
