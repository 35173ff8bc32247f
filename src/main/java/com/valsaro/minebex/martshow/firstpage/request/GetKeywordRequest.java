/*
 * Request for the default hot search words, sent under its API method and typed to return a
 * WordList.
 */
package com.valsaro.minebex.martshow.firstpage.request;

import com.valsaro.minebex.martshow.firstpage.model.WordList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取默认搜索热词
 */
public class GetKeywordRequest extends BaseApiRequest<WordList> {

    public GetKeywordRequest() {
        setApiMethod("minebex.module.product.default.search.word");
    }
}
