/*
 * Fetches a category filter result from an address that getRestUrl builds around the stored
 * source.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.ClassifySelectResult;

public class ClassifySelectRequest extends BaseApiRequest<ClassifySelectResult> {

    public ClassifySelectRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        //分类筛选
        return "http://sapi.mall.example/item" + String.format("/category-4-0-%s.html", mUrlParams.get("source"));
    }

    public final ClassifySelectRequest setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }

}
