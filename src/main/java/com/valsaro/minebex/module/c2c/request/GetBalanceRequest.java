/*
 * Builds a parameterless POST for the seller's income data, parsed into C2CSellerBalance; the
 * constructor alone prepares it for sending.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CSellerBalance;

/**
 * 获取收益列表
 * "返回值 C2CSellerBalance",
 */
public class GetBalanceRequest extends BaseApiRequest<C2CSellerBalance> {

    public GetBalanceRequest() {
        setApiMethod("minebex.ctc.seller.income.get");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(C2CSellerBalance.class);
    }


}
