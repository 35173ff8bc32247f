/*
 * POST that adds a favourite event through minebex.user.favor.event.add, sending eid and bid as
 * entity parameters and reading a CollectionResult.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加收藏专场
 */
public class AddCollectionEventRequest extends BaseApiRequest<CollectionResult> {
    public AddCollectionEventRequest() {
        setApiMethod("minebex.user.favor.event.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The setters are independent and chainable; each one stores one key.
     */
    public AddCollectionEventRequest setEventId(int eventId) {
        mEntityParams.put("eid", eventId);
        return this;
    }

    public AddCollectionEventRequest setBrandId(int brandId) {
        mEntityParams.put("bid", brandId);
        return this;
    }
}
