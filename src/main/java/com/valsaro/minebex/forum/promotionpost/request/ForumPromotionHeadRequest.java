/*
 * Builds the request that fetches a promotion activity's head data by activity id. The constructor
 * sets the API method and then the id, and setActivityId returns this so calls can be chained.
 */
package com.valsaro.minebex.forum.promotionpost.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionHeadData;

public class ForumPromotionHeadRequest extends BridgeBaseFrameRequest<ForumPromotionHeadData> {

    public ForumPromotionHeadRequest(String uuid) {
        setApiMethod("yuerbao.forum.activity.get");
        setActivityId(uuid);
    }

    public ForumPromotionHeadRequest setActivityId(String uuid) {
        mUrlParams.put("activity_id", uuid);
        return this;
    }
}
