/*
 * Sets up a POST to "minebex.order.refund.cancel" with a CommonData response. This class adds no
 * parameters, so any it needs come from outside it.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消售后
 */
public class CancelOrderRefundRequest extends BaseApiRequest<CommonData> {

    public CancelOrderRefundRequest() {
        super();
        setApiMethod("minebex.order.refund.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }
}
