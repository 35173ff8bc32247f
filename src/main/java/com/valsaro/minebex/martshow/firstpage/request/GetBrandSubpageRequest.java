/*
 * Builds a GET request for a brand special-event subpage; its REST URL is formed by inserting the
 * subpage id given to setSubpageId into a fixed path.
 */
package com.valsaro.minebex.martshow.firstpage.request;

import com.valsaro.minebex.martshow.firstpage.modle.SubPageResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取品牌专场子页面
 */
public class GetBrandSubpageRequest extends BaseApiRequest<SubPageResult> {

    public GetBrandSubpageRequest() {
        setApiMethod("minebex.martshow.sub.page.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        // With no id set, an empty string is inserted instead of the text null.
        return String.format("http://sapi.mall.example/martshow/sub_page/%s.html", mUrlParams.get("subpageId")==null?"":mUrlParams.get("subpageId"));
    }

    public GetBrandSubpageRequest setSubpageId(String subpageId) {
        mUrlParams.put("subpageId", subpageId);
        return this;
    }
}
