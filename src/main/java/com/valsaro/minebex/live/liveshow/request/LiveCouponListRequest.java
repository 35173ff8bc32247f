/*
 * Asks for the first page of at most 100 coupons for one live id. The request goes to a fixed
 * gateway host that overrides getHost, and the response parses into LiveCouponListReqResult.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.live.liveshow.model.LiveCouponListReqResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class LiveCouponListRequest extends BaseApiRequest<LiveCouponListReqResult> {
    public LiveCouponListRequest(String liveId) {
        setApiMethod("minebex.toutiao.live.mycoupon.list");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 100);
        mUrlParams.put("live_id", liveId);
    }

    @Override
    protected String getHost() {
        return "http://api.shop.example/gateway/route.html";
    }
}
