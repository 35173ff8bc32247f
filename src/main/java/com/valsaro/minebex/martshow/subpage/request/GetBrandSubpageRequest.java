/*
 * Builds a GET request for the "minebex.martshow.sub.page.get" API whose result parses as
 * SubPageResult, putting the subpage id into the REST path.
 */
package com.valsaro.minebex.martshow.subpage.request;

import com.valsaro.minebex.martshow.adapter.adapterbyzgy.model.SubPageResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetBrandSubpageRequest extends BaseApiRequest<SubPageResult> {

    public GetBrandSubpageRequest() {
        setApiMethod("minebex.martshow.sub.page.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The id is stored in mUrlParams, where getRestUrl reads it back; call this before the URL is
     * built.
     */
    public final GetBrandSubpageRequest setSubpageId(String subpage_id){
        mUrlParams.put("subpageId", subpage_id);
        return this;
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/sub_page/%s.html", "http://sapi.mall.example/martshow",
                mUrlParams.get("subpageId") == null ? "" : mUrlParams.get("subpageId"));
    }
}
