/*
 * Builds a GET request for the method minebex.module.trade.pay.withdraw.info.get and reads its
 * response as a BankCardResult, setting no parameters of its own.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.member.accountandsecurity.model.BankCardResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class BankCardListRequest extends BaseApiRequest<BankCardResult> {

    public BankCardListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.trade.pay.withdraw.info.get");
    }

}
