/*
 * Builds the item-detail API request. withIid and withParams store URL parameters, getRestUrl puts
 * the iid in the path and appends params as a raw query string when it is set, and the response
 * JSON is returned unparsed through the overridable parseJson.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.net.BaseApiRequest;

public class PdtGetItemDetailRequest extends BaseApiRequest {

    public PdtGetItemDetailRequest withIid(String iid) {
        this.mUrlParams.put("iid", iid);
        return this;
    }

    public PdtGetItemDetailRequest withParams(String params) {
        this.mUrlParams.put("params", params);
        return this;
    }

    public PdtGetItemDetailRequest() {
        setApiMethod("minebex.item.detail.new.get");
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // Example: iid 123 with params "a=1" ends in /detail/new/123.html?a=1; without params the
        // query part is left off.
        return mUrlParams.get("params") == null ? String.format("%s/detail/new/%s.html", "http://api.shop.example/item", mUrlParams.get("iid")) :
                String.format("%s/detail/new/%s.html?%s", "http://api.shop.example/item", mUrlParams.get("iid"), mUrlParams.get("params"));
    }

    @Override
    protected Object jsonParse(String json) {
        return parseJson(json);
    }

    protected String parseJson(String json) {
        return json;
    }
}
