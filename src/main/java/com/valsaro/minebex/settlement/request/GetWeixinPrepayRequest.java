/*
 * Builds a POST to minebex.weixin.prepay.get that sends the trade id and sign together as one
 * trade_data field, encrypted by SecurityUtils.desEncrypt.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.WeixinPrepay;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetWeixinPrepayRequest extends BaseApiRequest<WeixinPrepay> {
    public GetWeixinPrepayRequest() {
        setApiMethod("minebex.weixin.prepay.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetWeixinPrepayRequest setEncryptedTradeData(String tradeId,
                                                        String tradeSign) {
        try {
            // The values are joined as tradeId|tradeSign before encryption, e.g. 123 and abc
            // become 123|abc. If encryption throws, the trace is printed and trade_data is not
            // set.
            mEntityParams.put("trade_data", SecurityUtils.desEncrypt(tradeId + '|' + tradeSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
