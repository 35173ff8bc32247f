/*
 * Fetches the seller's income as C2CSellerBalance with a POST that adds no parameters of its own,
 * so it needs no setup before being sent.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CSellerBalance;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetBalanceRequest extends BaseApiRequest<C2CSellerBalance>{
    public GetBalanceRequest() {
        super();
        setApiMethod("minebex.ctc.seller.income.get");
        setRequestType(NetRequest.RequestType.POST);
    }
}
