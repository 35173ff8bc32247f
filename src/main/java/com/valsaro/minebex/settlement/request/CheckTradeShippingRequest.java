/*
 * Builds a POST to minebex.trade.shipping.check. cart_ids, nums and aid are body fields, each set
 * through a chainable setter that returns this.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.CheckShippingData;

public class CheckTradeShippingRequest extends BaseApiRequest<CheckShippingData> {

    public CheckTradeShippingRequest() {
        setApiMethod("minebex.trade.shipping.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * cartIds and nums pass through as given strings; no format or matching length is checked
     * here.
     */
    public CheckTradeShippingRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CheckTradeShippingRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public CheckTradeShippingRequest setAid(int aid) {
        mEntityParams.put("aid", aid);
        return this;
    }
}
