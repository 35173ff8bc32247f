/*
 * Carries one parameter, event_id, set through the chaining withEventId; the constructor fixes the
 * API method and request type before any setter runs.
 */
package com.valsaro.minebex.martshow.brand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * GET request for "minebex.martshow.promotion.get". It does not override getRestUrl.
 */
public class GetMartShowPromotionRequest extends BaseApiRequest<MartItemList> {

    public GetMartShowPromotionRequest() {
        setApiMethod("minebex.martshow.promotion.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * event_id is only stored in mUrlParams here; this class never places it in a REST path.
     */
    public GetMartShowPromotionRequest withEventId(int eventId) {
        mUrlParams.put("event_id", eventId);
        return this;
    }
}
