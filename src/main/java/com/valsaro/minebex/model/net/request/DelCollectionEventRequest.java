/*
 * POST to minebex.user.favor.event.delete; the ids go as one bids string, unlike
 * AddCollectionEventRequest, which takes a single int bid.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 批量删除收藏
 */
public class DelCollectionEventRequest extends BaseApiRequest<CollectionResult> {
    public DelCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.delete");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Chainable; the string is sent as given.
     */
    public DelCollectionEventRequest setBrandId(String bids) {
        mEntityParams.put("bids", bids);
        return this;
    }
}
