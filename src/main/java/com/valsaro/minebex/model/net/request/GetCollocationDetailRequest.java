/*
 * Detail request for minebex.collocation.detail; setId stores cid, which getRestUrl formats into a
 * static path.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CollocationDetailItem;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetCollocationDetailRequest extends BaseApiRequest<CollocationDetailItem> {

    public GetCollocationDetailRequest() {
        setApiMethod("minebex.collocation.detail");
        setApiType(1);
    }

    public GetCollocationDetailRequest setId(int cid) {
        mUrlParams.put("cid", cid);
        return this;
    }

    @Override
    public String getRestUrl() {
        // cid fills the %d slot, e.g. 42 gives collocation/detail/42.html, so setId should run
        // before the URL is built.
        return String.format("%s/collocation/detail/%d.html", "http://sapi.example", mUrlParams.get("cid"));
    }
}
