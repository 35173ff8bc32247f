/*
 * Request for default search words, parsed into DefaultWordsResult. It overrides getUrl rather
 * than getRestUrl, and the final path segment comes from the source value stored by setSource.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.DefaultWordsResult;

/**
 * 获取热搜推荐词汇
 */

public class GetDefaultWords extends BaseApiRequest<DefaultWordsResult> {
    public GetDefaultWords() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getUrl() {
        // setSource must be called first; otherwise the missing value is formatted as "null" in
        // the path.
        return "http://api.shop.example/item" + String.format("/search/default_words-%s.html", mUrlParams.get("source"));
    }

    public GetDefaultWords setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }
}
