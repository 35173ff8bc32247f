/*
 * Sends a GET to the buy-more hot word API method and decodes the reply into a
 * SearchBuyMoreHotWordResult; no parameters are added.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.search.model.SearchBuyMoreHotWordResult;

public class GetBuyMoreHotWordsRequest extends BaseApiRequest<SearchBuyMoreHotWordResult> {

    public GetBuyMoreHotWordsRequest() {
        setApiMethod("minebex.module.buy.hot.search.word");
        setRequestType(NetRequest.RequestType.GET);
    }
}
