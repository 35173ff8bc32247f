/*
 * Request for the entrance ads, served from a fixed ads URL.
 */
package com.valsaro.minebex.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.pintuan.model.MiaoShaEntranceResult;

/**
 * 获取拼团秒杀入口广告
 */
public class GetMiaoShaEntranceRequest extends BaseApiRequest<MiaoShaEntranceResult> {
    public GetMiaoShaEntranceRequest() {
        this.setApiType(1);
        setApiMethod("minebex.pintuan.mine.dynamic.ads.get");
    }

    @Override
    public String getRestUrl() {
        // Both the host and ad_id 506 are constants; no request parameter changes this URL.
        return String.format("%s/ads/app.html?ad_id=%d", "http://sapi.shop.example", 506);
    }
}
