/*
 * Sets up a GET call to minebex.trade.vip.select whose response is parsed into PayVipSelectModel.
 * The constructor fixes the method and request type, so callers only add parameters.
 */
package com.valsaro.minebex.pay.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.PayVipSelectModel;

/**
 * 结算页选择会员卡：调用方在 mUrlParams 中放入支付方式、会员卡类型等参数，返回选卡后的价格信息。
 */
public class PaySelectVipRequest extends BaseApiRequest<PayVipSelectModel> {

    public PaySelectVipRequest() {
        setApiMethod("minebex.trade.vip.select");
        setRequestType(NetRequest.RequestType.GET);
    }
}
