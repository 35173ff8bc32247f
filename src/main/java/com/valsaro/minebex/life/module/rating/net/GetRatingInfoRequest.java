/*
 * Builds a GET request for a shop's comment info, parsed into RatingInfoDTO. The constructor
 * stores the app's version name once, and setShopId must run before getRestUrl so both values
 * reach the path.
 */
package com.valsaro.minebex.life.module.rating.net;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.rating.model.RatingInfoDTO;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo;

/**
 * 获取评论信息接口
 */
public class GetRatingInfoRequest extends BaseLocationRequest<RatingInfoDTO> {
    public GetRatingInfoRequest() {
        setApiMethod("minebex.life.comment.info");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("version", DeviceInfo.getVersionName(AppGlobals.getApplication()));
    }

    @Override
    protected String getRestUrl() {
        // The version comes first, then the shop id: shop 88 gives
        // /life/comment_info/<version>-88.html.
        return String.format("%s/life/comment_info/%s-%s.html", "http://api.example",
                mUrlParams.get("version"), mUrlParams.get("shop_id"));
    }

    public GetRatingInfoRequest setShopId(int shopId) {
        mUrlParams.put("shop_id", shopId);
        return this;
    }
}
