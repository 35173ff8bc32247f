/*
 * Builds the category list request, whose response parses into ClassifySelectResult. The URL gets
 * a source suffix only when setSource was called before the URL is built.
 */
package com.valsaro.minebex.module.martshow.filter;

import com.valsaro.minebex.net.BaseApiRequest;

public class ClassifySelectRequest extends BaseApiRequest<ClassifySelectResult> {
    public ClassifySelectRequest() {
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        String urlFormat = "http://api.shop.example/item/category-4-0%s.html";
        Object source = mUrlParams.get("source");
        // With source abc the path ends in category-4-0-abc.html; with no source it ends in
        // category-4-0.html.
        return String.format(urlFormat, source != null ? "-" + source : "");
    }

    public ClassifySelectRequest setSource(String source) {
        mUrlParams.put("source", source);
        return this;
    }

}
