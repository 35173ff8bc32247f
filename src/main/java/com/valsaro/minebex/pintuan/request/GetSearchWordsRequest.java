/*
 * Request for default search words, parsed into DefaultWordsResult. It sets an API type and
 * method, and its REST path is a constant with no parameters.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.DefaultWordsResult;

/**
 * 获得热搜推荐词请求
 */

public class GetSearchWordsRequest extends BaseApiRequest<DefaultWordsResult> {
    public GetSearchWordsRequest() {
        setApiType(1);
        setApiMethod("minebex.item.search.default.words.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the same path on every call, whatever is in mUrlParams.
     */
    @Override
    protected String getRestUrl() {
        return "http://api.shop.example/item/search/default_words-pintuan.html";
    }
}
