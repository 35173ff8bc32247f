/*
 * GET request for one page of accounts, parsed as ToutiaoAccountList. The page is fixed at
 * construction, so each page needs a new request; getHost replaces the default host.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoAccountList;

public class ToutiaoAccountListRequest extends BaseApiRequest<ToutiaoAccountList> {

    public ToutiaoAccountListRequest(int page) {
        setApiMethod("minebex.toutiao.account.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page", page);
    }

    @Override
    protected String getHost() {
        return "http://api.example/gateway/route.html";
    }
}
