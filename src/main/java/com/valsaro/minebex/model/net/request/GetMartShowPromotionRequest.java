/*
 * Fetches promotion items for a mart show event with a GET, carrying the event id as a URL
 * parameter. setEventId returns the request for chaining, and the reply is parsed as a
 * MartShowItemList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.MartShowItemList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetMartShowPromotionRequest extends BaseApiRequest<MartShowItemList> {

    public GetMartShowPromotionRequest() {
        setApiMethod("minebex.martshow.promotion.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetMartShowPromotionRequest setEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }
}
