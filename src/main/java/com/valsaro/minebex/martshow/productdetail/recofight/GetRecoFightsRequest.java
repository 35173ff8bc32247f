/*
 * Describes the GET request that fetches recommended group-buy offers for one product, with the
 * product id sent as the iid parameter and also placed in the REST URL.
 */
package com.valsaro.minebex.martshow.productdetail.recofight;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 拉取推荐拼团请求
 */
public class GetRecoFightsRequest extends BaseApiRequest<RecoFightList> {
    public GetRecoFightsRequest() {
        setApiMethod("minebex.fightgroup.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
        setApiType(1);
    }
    //商品 id
    public GetRecoFightsRequest setIid(int iid) {
        // Stored in the URL params and read back by getRestUrl, so setIid must be called before
        // the URL is built.
        mUrlParams.put("iid", iid);
        return this;
    }

    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/fightgroup/visitor_recom/%s-1.html", mUrlParams.get("iid"));
    }
}
