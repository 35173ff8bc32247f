/*
 * Builds a POST like request whose body is filled by chained setters for item id, type, like count
 * and action. Each setter writes one key and returns this.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.LikeModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryBuyMoreLikeRequest extends BaseApiRequest<LikeModel> {

    public DiscoveryBuyMoreLikeRequest() {
        super();
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.module.buy.more.like");
    }

    /**
     * Setters may be called in any order after construction, for example new
     * DiscoveryBuyMoreLikeRequest().setItemId(5).setLikeCount(3).setAction(true).
     */
    public final DiscoveryBuyMoreLikeRequest setItemId(int itemId) {
        mEntityParams.put("item_id", itemId);
        return this;
    }

    public final DiscoveryBuyMoreLikeRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }

    public final DiscoveryBuyMoreLikeRequest setLikeCount(int likeCount) {
        mEntityParams.put("like_cnt", likeCount);
        return this;
    }

    /**
     * The flag is sent as a number under "action": true becomes 1 and false becomes 0.
     */
    public final DiscoveryBuyMoreLikeRequest setAction(boolean action) {
        if (action) {
            mEntityParams.put("action", 1);
        } else {
            mEntityParams.put("action", 0);
        }
        return this;
    }
}
