/*
 * Builds the request that fetches an activity's header. It passes the activity id as a URL
 * parameter and parses the reply into ForumPromotionHeadData.
 */
package com.valsaro.minebex.forum.promotion.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionHeadData;

/**
 * 对应活动：活动头部信息请求
 */
public class ForumPromotionHeadRequest extends ForumPageRequest<ForumPromotionHeadData> {
    public ForumPromotionHeadRequest(String activityId) {
        setApiMethod("yuerbao.forum.activity.get");
        mUrlParams.put("activity_id", activityId);
    }
}
