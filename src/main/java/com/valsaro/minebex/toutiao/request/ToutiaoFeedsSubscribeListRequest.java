/*
 * Builds a GET call for the paged list of subscribed feeds, parsed as ToutiaoFeedsSubscribeList,
 * with page as the only parameter the caller sets.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoFeedsSubscribeList;

/**
 * 订阅号列表请求
 */
public class ToutiaoFeedsSubscribeListRequest extends BaseApiRequest<ToutiaoFeedsSubscribeList> {

    public ToutiaoFeedsSubscribeListRequest() {
        setApiMethod("minebex.toutiao.feeds.subscribe.list");
        setRequestType(NetRequest.RequestType.GET);
        // Sends api_v 3, where the recommend and category article lists send 1.
        mUrlParams.put("api_v", 3);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    public ToutiaoFeedsSubscribeListRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
