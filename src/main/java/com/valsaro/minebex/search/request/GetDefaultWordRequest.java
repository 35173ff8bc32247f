/*
 * Sends a GET to the default search word API method with no parameters and decodes the reply into
 * a DefaultWordsResult.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.search.model.DefaultWordsResult;

public class GetDefaultWordRequest extends BaseApiRequest<DefaultWordsResult> {

    public GetDefaultWordRequest() {
        setApiMethod("minebex.module.product.default.search.word");
        setRequestType(NetRequest.RequestType.GET);
    }
}
