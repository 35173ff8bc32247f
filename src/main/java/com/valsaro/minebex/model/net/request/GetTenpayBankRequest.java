/*
 * Loads the Tenpay bank list from a static resource page instead of a named API method, parsed
 * into TenpayBankList, with response caching turned on and an expiry of 86400.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.TenpayBankList;

public class GetTenpayBankRequest extends BaseApiRequest<TenpayBankList> {

    public GetTenpayBankRequest() {
        setTarget(TenpayBankList.class);
        setRequestType(RequestType.GET);
        setSupportCache(true);
        setCacheExpires(86400L);
        setApiType(1);
    }

    /**
     * Swaps in a fixed path under REST_HOST, so the URL is the same whatever parameters are set.
     */
    @Override
    protected String getRestUrl() {
        return String.format("%s/resource/tenpay_bank.html", REST_HOST);
    }
}
