/*
 * Sets up a POST to "minebex.refund.buyer.reason.get" whose response is parsed into
 * RefundReasonListModel. This class adds no parameters itself.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 买家端获取退款原因接口v2
 */
public class GetRefundReasonRequestV2 extends BaseApiRequest<RefundReasonListModel> {

    public GetRefundReasonRequestV2() {
        super();
        setApiMethod("minebex.refund.buyer.reason.get");
        setRequestType(NetRequest.RequestType.POST);
    }
}
