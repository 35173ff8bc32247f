/*
 * Sends a POST that verifies a payment with a code. The three constructor arguments go into the
 * request body as pay_method, tid and code, and the reply is parsed into CommonData.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.model.CommonData;

public class TradePayVerifyRequest extends BaseApiRequest<CommonData> {
    /**
     * @param payMthod 支付方式
     * @param tid
     * @param code     验证码
     */
    public TradePayVerifyRequest(String payMthod, String tid, String code) {
        setApiMethod("minebex.module.trade.pay.verify");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("pay_method", payMthod);
        mEntityParams.put("tid", tid);
        mEntityParams.put("code", code);
    }
}
