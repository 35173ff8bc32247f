/*
 * Looks up mart-show names matching a search term and returns a CateMartNameList. The term set by
 * setName is placed as a path segment of the REST URL, not sent as a query parameter.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.martshow.model.CateMartNameList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCateMartNamesRequest extends BaseApiRequest<CateMartNameList> {
    public GetCateMartNamesRequest(){
        setApiMethod("minebex.martshow.name.get");
        setApiType(1);
    }

    public GetCateMartNamesRequest setName(String name){
        mUrlParams.put("name", name);
        return this;
    }

    @Override
    public String getRestUrl() {
        // If setName was never called, the segment is left empty instead of containing the text
        // null.
        return String.format("%s/search/names/%s.html", "http://sapi.shop.example/martshow", mUrlParams.get("name") == null ? "" : mUrlParams.get("name"));
    }
}
