/*
 * Sends a GET request to the promotion activity API method with no cached fallback on network
 * errors. withIid and withUid add URL parameters and return the same request, so calls can be
 * chained.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ItemPromotionRequest extends BaseApiRequest<PromotionData> {
    public ItemPromotionRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiType(0);
        setApiMethod("minebex.item.promotion.activity.get");
        setUseCacheIfNetError(false);
    }

    public ItemPromotionRequest withIid(int iid){
        this.mUrlParams.put("iid", iid);
        return this;
    }

    public ItemPromotionRequest withUid(String uid){
        this.mUrlParams.put("uid", uid);
        return this;
    }
}
