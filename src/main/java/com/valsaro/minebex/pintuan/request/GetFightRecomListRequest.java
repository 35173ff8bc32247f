/*
 * GET request whose response is parsed into FightRecomGroupList. The constructor puts page 1, page
 * size 40 and the given type into mUrlParams. getRestUrl then formats these three values into the
 * REST path. The setters return this, so they can be chained to change values before the URL is
 * built.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightRecomGroupList;

/**
 * 推荐拼团列表
 */
public class GetFightRecomListRequest extends BaseApiRequest<FightRecomGroupList> {
    public GetFightRecomListRequest(int type) {
        setApiMethod("minebex.fightgroup.order.notice.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
        setType(type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // The values are read from mUrlParams each time this is called. A setPage(2) made after
        // construction therefore shows up as page 2 in the path.
        return String
                .format("http://api.shop.example/fightgroup/%d-%d-order_notice.html?type=%d", mUrlParams.get("page"),
                        mUrlParams.get("page_size"),mUrlParams.get("type"));
    }

    public GetFightRecomListRequest setType(int i) {
        // Each setter overwrites its key, so calling one twice keeps only the last value.
        mUrlParams.put("type", i);
        return this;
    }

    public GetFightRecomListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetFightRecomListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
