/*
 * Requests search hints with a GET to one fixed address, built by joining a base and a path, with
 * no parameters.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverseaSearchHintModel;

public class GetOverseaSearchHintRequest extends BaseApiRequest<OverseaSearchHintModel> {

    public GetOverseaSearchHintRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        return String.format("%s/search/word-oversea.html", "http://api.shop.example/item");
    }

}
