/*
 * Sets up a POST to "minebex.order.refund.arbitrate" whose response is parsed into CommonData.
 * This class adds no parameters, so any it needs must be added from outside it.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 买家仲裁/同意/拒绝接口
 */
public class BuyerOperateRequest extends BaseApiRequest<CommonData> {

    public BuyerOperateRequest() {
        super();
        setApiMethod("minebex.order.refund.arbitrate");
        setRequestType(NetRequest.RequestType.POST);
    }
}
