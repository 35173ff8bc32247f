/*
 * A paged GET request for the recommendation notices that FightRecomPoller shows, parsed as
 * FightRecomGroupList. The constructor seeds page 1 and page size 40 into mUrlParams, and
 * getRestUrl reads both back into the path.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomGroupList;

/**
 * 参团推荐
 */
public class GetFightRecomListRequest extends BaseApiRequest<FightRecomGroupList> {

    public GetFightRecomListRequest() {
        setApiMethod("minebex.fightgroup.order.notice.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
    }

    @Override
    protected String getRestUrl() {
        // With the defaults this yields .../fightgroup/1-40-order_notice.html. Calling the setters
        // before dispatch changes the two numbers.
        return String.format("http://sapi.shop.example/fightgroup/%d-%d-order_notice.html", mUrlParams.get("page"),
                mUrlParams.get("page_size"));
    }

    public GetFightRecomListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFightRecomListRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }
}
