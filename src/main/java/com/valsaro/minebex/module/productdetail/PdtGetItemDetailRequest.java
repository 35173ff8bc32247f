/*
 * Fetches a product's detail page by item id. The id and an optional query string are kept in
 * mUrlParams and composed into the REST URL, and the response text is returned unparsed.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.net.BaseApiRequest;

public class PdtGetItemDetailRequest extends BaseApiRequest{

    public PdtGetItemDetailRequest() {
        setApiMethod("minebex.item.detail.get");
        setApiType(1);
    }

    public PdtGetItemDetailRequest setItemId(String iid){
        mUrlParams.put("iid", iid);
        return this;
    }

    public PdtGetItemDetailRequest setParams(String params){
        mUrlParams.put("params", params);
        return this;
    }

    @Override
    public String getRestUrl() {
        // With iid "123" and params "a=1", the path ends in /detail/123.html?a=1; params are
        // appended verbatim.
        if(mUrlParams.get("params") == null)
            return String.format("%s/detail/%s.html", "http://sapi.mall.example/item", mUrlParams.get("iid"));
        else
            return String.format("%s/detail/%s.html?%s", "http://sapi.mall.example/item", mUrlParams.get("iid"), mUrlParams.get("params"));
    }

    @Override
    protected Object jsonParse(String json) {
        return parseText(json);
    }

    protected String parseText(String text){
        return text;
    };
}
