/*
 * Requests the default search words as a WordList, configuring nothing but the API method name.
 */
package com.valsaro.minebex.martshow.home.request;

import com.valsaro.minebex.martshow.home.model.WordList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetKeywordRequest extends BaseApiRequest<WordList> {

    public GetKeywordRequest() {
        setApiMethod("minebex.module.product.default.search.word");
    }
}
