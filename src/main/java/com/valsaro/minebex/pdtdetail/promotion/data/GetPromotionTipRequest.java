/*
 * Declares a GET call to the promotion info API whose response is parsed into PromotionTipModel.
 */
package com.valsaro.minebex.pdtdetail.promotion.data;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetPromotionTipRequest extends BaseApiRequest<PromotionTipModel> {

    public GetPromotionTipRequest() {
        setApiMethod("minebex.item.promotion.info.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
