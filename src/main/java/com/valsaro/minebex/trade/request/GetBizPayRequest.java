package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PayData;

/**
 * Pay request of a business (activity) page: the page's own parameters, pay_params included, go
 * as one JSON text; the answer is the pay data for the chosen pay method.
 */
public class GetBizPayRequest extends BaseApiRequest<PayData> {

    public GetBizPayRequest() {
        setApiMethod("minebex.module.trade.biz.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final GetBizPayRequest setBizParams(String bizParams) {
        mEntityParams.put("biz_params", bizParams);
        return this;
    }
}
