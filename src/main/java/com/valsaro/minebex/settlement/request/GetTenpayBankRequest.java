/*
 * Fetches a fixed resource page with a GET instead of calling an API method. No method name is
 * set, it uses setApiType(1), and getRestUrl returns the full address.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.TenpayBankList;

public class GetTenpayBankRequest extends BaseApiRequest<TenpayBankList> {
    public GetTenpayBankRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // The host is a literal string, not taken from configuration.
        return String.format("%s/resource/tenpay_bank.html", "http://api.shop.example");
    }
}
