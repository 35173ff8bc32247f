/*
 * A GET request parsed as TenpayBankList. It sets API type 1 and overrides getRestUrl with a fixed
 * resource path instead of setting an API method.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.TenpayBankList;

public class GetTenpayBankRequest extends BaseApiRequest<TenpayBankList> {

    public GetTenpayBankRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/resource/tenpay_bank.html", "http://sapi.example");
    }
}
